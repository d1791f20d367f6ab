// Stand-in for the Umeng share SDK's UMImage (com.umeng.socialize.media): an image to share, or a
// web page's thumbnail, from a bitmap, a drawable resource, or a file path or URL.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class UMImage {
    private final Context context;
    private final Bitmap bitmap;
    private final int resId;
    private final String path;
    private String title;

    public UMImage(Context context, Bitmap bitmap) {
        this(context, bitmap, 0, null);
    }

    public UMImage(Context context, int resId) {
        this(context, null, resId, null);
    }

    public UMImage(Context context, String path) {
        this(context, null, 0, path);
    }

    private UMImage(Context context, Bitmap bitmap, int resId, String path) {
        this.context = context;
        this.bitmap = bitmap;
        this.resId = resId;
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The image as a bitmap, or null when it is a URL or cannot be read. */
    public Bitmap toBitmap() {
        if (bitmap != null) return bitmap;
        if (resId != 0) return BitmapFactory.decodeResource(context.getResources(), resId);
        if (path != null && !path.contains("://")) return BitmapFactory.decodeFile(path);
        return null;
    }

    /** The URL or path the image was made from, or null. */
    public String toUrl() {
        return path;
    }
}
