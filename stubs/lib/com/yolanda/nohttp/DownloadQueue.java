// Stand-in for NoHttp's download queue (com.yolanda.nohttp): each download runs on its own thread,
// writes the file and reports to its listener on the main thread.
package com.yolanda.nohttp;

import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class DownloadQueue {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    DownloadQueue() {
    }

    public void add(int what, DownloadRequest request, DownloadListener listener) {
        // Each download gets its own thread, with no limit on how many run at once, unlike
        // NoHttp's queue, which runs a fixed number of workers and can cancel requests.
        new Thread(() -> download(what, request, listener), "download-" + what).start();
    }

    private void download(int what, DownloadRequest request, DownloadListener listener) {
        File file = request.file();
        OutputStream out;
        try {
            if (file.exists() && !request.isDeleteOld()) {
                mMainHandler.post(() -> listener.onFinish(what, file.getAbsolutePath()));
                return;
            }
            File folder = file.getAbsoluteFile().getParentFile();
            if (!folder.isDirectory() && !folder.mkdirs())
                throw new IOException("Cannot create the folder " + folder);
            if (file.exists() && !file.delete())
                throw new IOException("Cannot delete the old file " + file);
            out = new FileOutputStream(file);
        } catch (IOException e) { // the file can't be written: not a network error
            mMainHandler.post(() -> listener.onDownloadError(what, e));
            return;
        }
        HttpURLConnection connection = null;
        try (OutputStream output = out) {
            connection = NoHttp.open(request.url());
            int code = connection.getResponseCode();
            if (code >= 400)
                throw new IOException("HTTP " + code + " for " + request.url());
            long total = connection.getContentLength();
            Headers headers = new Headers(connection.getHeaderFields());
            // isResume is always false and the range size is always 0 because no range request is
            // made, unlike NoHttp, which can resume a partial file.
            mMainHandler.post(() -> listener.onStart(what, false, 0, headers, total));
            byte[] buffer = new byte[8192];
            long count = 0;
            int shown = -1;
            try (InputStream in = connection.getInputStream()) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    output.write(buffer, 0, n);
                    count += n;
                    int progress = total > 0 ? (int) (count * 100 / total) : 0;
                    if (progress != shown) {
                        shown = progress;
                        long written = count;
                        mMainHandler.post(() -> listener.onProgress(what, progress, written));
                    }
                }
            }
            if (shown != 100) {
                long written = count;
                mMainHandler.post(() -> listener.onProgress(what, 100, written));
            }
        } catch (Exception e) {
            file.delete();
            Exception error = NoHttp.error(e);
            mMainHandler.post(() -> listener.onDownloadError(what, error));
            return;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
        mMainHandler.post(() -> listener.onFinish(what, file.getAbsolutePath()));
    }
}
