// Stand-in for NoHttp's DownloadRequest (com.yolanda.nohttp): where a URL is saved. Resuming is not
// offered: isRange is accepted and a download always starts from the first byte. A folder under the
// device's /sdcard lies in its external storage, wherever the host keeps that.
package com.yolanda.nohttp.download;

import android.os.Environment;

import java.io.File;

public class DownloadRequest {
    private final String mUrl;
    private final File mFile;
    private final boolean mDeleteOld;

    public DownloadRequest(String url, String fileFolder, String filename, boolean isRange, boolean isDeleteOld) {
        mUrl = url;
        if (fileFolder.startsWith("/sdcard/"))
            fileFolder = new File(Environment.getExternalStorageDirectory(), fileFolder.substring(8)).getPath();
        mFile = new File(fileFolder, filename);
        mDeleteOld = isDeleteOld;
    }

    public String url() {
        return mUrl;
    }

    public File file() {
        return mFile;
    }

    /** Whether an old file of that name is deleted first; if not, it counts as the download. */
    public boolean isDeleteOld() {
        return mDeleteOld;
    }
}
