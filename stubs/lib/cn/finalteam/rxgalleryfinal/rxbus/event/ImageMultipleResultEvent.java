// Stand-in for RxGalleryFinal's ImageMultipleResultEvent (cn.finalteam.rxgalleryfinal): the images picked.
package cn.finalteam.rxgalleryfinal.rxbus.event;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import java.util.List;

public class ImageMultipleResultEvent {
    private final List<MediaBean> mResult;

    public ImageMultipleResultEvent(List<MediaBean> result) {
        mResult = result;
    }

    public List<MediaBean> getResult() {
        return mResult;
    }
}
