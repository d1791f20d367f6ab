// Stand-in for OkGo's FileCallback (com.lzy.okgo.callback): saves the reply body to
// destFileDir/destFileName (replacing any file there), reporting the progress on the main thread.
package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

@SuppressWarnings("rawtypes")
public abstract class FileCallback implements Callback<File> {
    private final String destFileDir;
    private final String destFileName;
    private final Handler main = new Handler(Looper.getMainLooper());

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public void onStart(Request<File, ? extends Request> request) {
    }

    @Override
    public void downloadProgress(Progress progress) {
    }

    @Override
    public void onError(Response<File> response) {
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) throw new IOException("empty reply");
        // This stub uses the folder and file name exactly as given, while OkGo falls back to a
        // default download folder when the folder is empty and to a name taken from the reply or
        // URL when the file name is empty.
        File dir = new File(destFileDir);
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        File file = new File(dir, destFileName);
        long total = body.contentLength();
        long current = 0;
        long last = 0;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                current += n;
                long now = SystemClock.elapsedRealtime();
                if (now - last >= 300) {
                    last = now;
                    post(current, total);
                }
            }
        } catch (IOException e) {
            file.delete();
            throw e;
        }
        post(current, total);
        return file;
    }

    private void post(long current, long total) {
        Progress p = new Progress();
        p.currentSize = current;
        p.totalSize = total;
        main.post(() -> downloadProgress(p));
    }
}
