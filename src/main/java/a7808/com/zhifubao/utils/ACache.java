/*
 * Stores strings, serializable objects and images on disk, one file per key under an ACache folder
 * in the app's cache directory. Callers take the shared instance from get, write with one of the
 * put overloads and read back with the getter matching the type they wrote. Reads return null when
 * the file is missing or cannot be decoded, and writes log failures through L.e instead of
 * throwing.
 */
package a7808.com.zhifubao.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 磁盘缓存: 应用缓存目录下的 ACache 文件夹, 每个 key 一个文件
 */
public class ACache {
    /**
     * Guarded by the synchronized get; keyed by absolute folder path, so every Context of the same
     * app maps to one instance.
     */
    private static final Map<String, ACache> sInstances = new HashMap<>();
    private File mCacheDir;
    private Resources mResources;

    private ACache(File cacheDir, Resources resources) {
        mCacheDir = cacheDir;
        mResources = resources;
    }

    /**
     * 每个缓存目录只有一个实例
     */
    public static synchronized ACache get(Context context) {
        File cacheDir = new File(context.getCacheDir(), "ACache");
        ACache cache = sInstances.get(cacheDir.getAbsolutePath());
        if (cache == null) {
            // Takes Resources from the application context, so an instance that outlives its
            // caller holds no Activity's resources.
            cache = new ACache(cacheDir, context.getApplicationContext().getResources());
            sInstances.put(cacheDir.getAbsolutePath(), cache);
        }
        return cache;
    }

    private File file(String key) {
        // Creates the folder on every lookup so a first put can open its file; the key is used as
        // the file name as it stands.
        mCacheDir.mkdirs();
        return new File(mCacheDir, key);
    }

    /**
     * 保存字符串
     */
    public void put(String key, String value) {
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            // Strings are written as raw UTF-8 bytes, not serialized, so getAsObject on such a key
            // fails and returns null.
            out.write(value.getBytes("UTF-8"));
        } catch (IOException e) {
            L.e(e.getMessage());
        }
    }

    /**
     * 保存可序列化的对象
     */
    public void put(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            L.e(e.getMessage());
        }
    }

    /**
     * 保存图片, 以 PNG 格式存储
     */
    public void put(String key, Drawable value) {
        Bitmap bitmap;
        if (value instanceof BitmapDrawable && ((BitmapDrawable) value).getBitmap() != null) {
            bitmap = ((BitmapDrawable) value).getBitmap();
        } else {
            // A drawable without a bitmap is drawn onto a new ARGB bitmap; an intrinsic size of -1
            // (no size) is raised to 1 so createBitmap accepts it.
            bitmap = Bitmap.createBitmap(Math.max(1, value.getIntrinsicWidth()),
                    Math.max(1, value.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            value.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            value.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            L.e(e.getMessage());
        }
    }

    /**
     * 读取字符串, 不存在时返回 null
     */
    public String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // Sizes the buffer from the file length and loops because one read may return fewer
            // bytes; if the file ends early, only the bytes read are decoded.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, "UTF-8");
        } catch (IOException e) {
            L.e(e.getMessage());
            return null;
        }
    }

    /**
     * 读取对象, 不存在或无法读取时返回 null
     */
    public Object getAsObject(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            L.e(e.getMessage());
            return null;
        }
    }

    /**
     * 读取图片, 不存在时返回 null
     */
    public Drawable getAsDrawable(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            return null;
        }
        return new BitmapDrawable(mResources, bitmap);
    }

    /**
     * 删除一项缓存
     */
    public boolean remove(String key) {
        // Returns false when no file exists for the key.
        return file(key).delete();
    }

    /**
     * 清除全部缓存
     */
    public void clear() {
        // Deletes only the entries in the folder and keeps the folder itself; listFiles gives null
        // for a missing folder, which is skipped.
        File[] files = mCacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
