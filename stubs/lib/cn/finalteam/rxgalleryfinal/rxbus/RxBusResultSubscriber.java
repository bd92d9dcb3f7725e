// Stand-in for RxGalleryFinal's RxBusResultSubscriber (cn.finalteam.rxgalleryfinal): receives the pick.
package cn.finalteam.rxgalleryfinal.rxbus;

import android.util.Log;

public abstract class RxBusResultSubscriber<T> {
    protected abstract void onEvent(T t) throws Exception;

    /** Hands the result to onEvent; what onEvent throws is logged, as the picker has no one to tell. */
    public final void onNext(T t) {
        try {
            onEvent(t);
        } catch (Exception e) {
            Log.e("RxGalleryFinal", "onEvent failed", e);
        }
    }
}
