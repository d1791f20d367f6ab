// Stand-in for the Umeng share SDK's ShareAction (com.umeng.socialize): hands the web page or image
// to Android's own share sheet (ACTION_SEND through a chooser) instead of the platform's app (an image
// is written to the app's cache and passed through the app's FileProvider), and
// reports onStart, then onResult, or onError when the sheet cannot be opened.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.FileProvider;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.FileOutputStream;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private UMWeb web;
    private UMImage image;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public void share() {
        if (listener != null) listener.onStart(platform);
        try {
            Intent send = new Intent(Intent.ACTION_SEND);
            String title = null;
            if (web != null) {
                title = web.toShareTitle();
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, web.toShareText());
            } else if (image != null) {
                title = image.getTitle();
                Bitmap bitmap = image.toBitmap();
                if (bitmap != null) {
                    File file = new File(activity.getCacheDir(), "share.png");
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    send.setType("image/png");
                    send.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
                    send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    send.setType("text/plain");
                    send.putExtra(Intent.EXTRA_TEXT, String.valueOf(image.toUrl()));
                }
            } else {
                throw new IllegalStateException("nothing to share");
            }
            if (title != null) send.putExtra(Intent.EXTRA_SUBJECT, title);
            activity.startActivity(Intent.createChooser(send, "分享"));
        } catch (Exception e) {
            if (listener != null) listener.onError(platform, e);
            return;
        }
        // This stub reports onResult as soon as the chooser opens and never calls onCancel, while
        // Umeng reports the outcome from the platform's app.
        if (listener != null) listener.onResult(platform);
    }
}
