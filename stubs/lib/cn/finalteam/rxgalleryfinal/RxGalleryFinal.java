// Stand-in for the RxGalleryFinal picker (cn.finalteam.rxgalleryfinal): a plain stand-in for the
// device gallery. openGallery() picks at once, on the calling thread, the newest images (by last
// change) of the device's public Pictures folder, up to maxSize; a missing or empty folder gives none.
package cn.finalteam.rxgalleryfinal;

import android.content.Context;
import android.os.Environment;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultSubscriber;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class RxGalleryFinal {
    private int mMaxSize = Integer.MAX_VALUE;
    private RxBusResultSubscriber<ImageMultipleResultEvent> mSubscriber;

    private RxGalleryFinal() {
    }

    /**
     * The context is ignored here; the library keeps it so it can start its own picker screen.
     */
    public static RxGalleryFinal with(Context context) {
        return new RxGalleryFinal();
    }

    public RxGalleryFinal maxSize(int maxSize) {
        mMaxSize = maxSize;
        return this;
    }

    /** There is no camera here to hide. */
    public RxGalleryFinal hideCamera() {
        return this;
    }

    /** Nothing is shown here, so no loader is used. */
    public RxGalleryFinal imageLoader(ImageLoaderType imageLoaderType) {
        return this;
    }

    public RxGalleryFinal subscribe(RxBusResultSubscriber<ImageMultipleResultEvent> subscriber) {
        mSubscriber = subscriber;
        return this;
    }

    public void openGallery() {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File[] files = folder.listFiles(file -> file.isFile()
                && file.getName().toLowerCase(Locale.ROOT).matches(".*\\.(jpe?g|png|gif|webp|bmp)"));
        List<MediaBean> result = new ArrayList<>();
        if (files != null) {
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (int i = 0; i < files.length && i < mMaxSize; i++)
                result.add(new MediaBean(files[i].getAbsolutePath()));
        }
        if (mSubscriber != null)
            mSubscriber.onNext(new ImageMultipleResultEvent(result));
    }
}
