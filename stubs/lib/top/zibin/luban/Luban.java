// Stand-in for the Luban library (top.zibin.luban): own code, written from the app's calls. Shrinks an
// image on a worker thread: decoded with a sample size that brings its longer side to at most 1280 px,
// saved as a JPEG (quality 60) in a new file in the cache folder; the listener hears on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Luban {
    public static final int THIRD_GEAR = 3;
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private File mFile;
    private OnCompressListener mCompressListener;

    private Luban(Context context) {
        mContext = context;
    }

    public static Luban get(Context context) {
        return new Luban(context);
    }

    public Luban load(File file) {
        mFile = file;
        return this;
    }

    /** Only the third gear is offered here. */
    public Luban putGear(int gear) {
        // The gear is ignored, so any gear gives the output described above, while in Luban the
        // gear picks how the image is compressed.
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        mCompressListener = listener;
        return this;
    }

    public void launch() {
        mMainHandler.post(() -> mCompressListener.onStart());
        new Thread(() -> {
            try {
                File compressed = compress(mFile);
                mMainHandler.post(() -> mCompressListener.onSuccess(compressed));
            } catch (Exception | OutOfMemoryError e) {
                mMainHandler.post(() -> mCompressListener.onError(e));
            }
        }, "luban").start();
    }

    private File compress(File file) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(file, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        if (longer <= 0)
            throw new IOException("Not an image: " + file);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while ((longer + options.inSampleSize - 1) / options.inSampleSize > MAX_SIDE)
            options.inSampleSize *= 2;
        Bitmap bitmap = decode(file, options);
        if (bitmap == null)
            throw new IOException("Cannot decode " + file);
        File compressed = File.createTempFile("luban_", ".jpg", mContext.getCacheDir());
        try (OutputStream out = new FileOutputStream(compressed)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out))
                throw new IOException("Cannot write " + compressed);
        } catch (IOException e) {
            compressed.delete();
            throw e;
        } finally {
            bitmap.recycle();
        }
        return compressed;
    }

    private static Bitmap decode(File file, BitmapFactory.Options options) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
