// Stand-in for RxGalleryFinal's MediaBean (cn.finalteam.rxgalleryfinal): one picked image.
package cn.finalteam.rxgalleryfinal.bean;

/**
 * The library's bean carries more media details; only the path exists here.
 */
public class MediaBean {
    private final String mOriginalPath;

    public MediaBean(String originalPath) {
        mOriginalPath = originalPath;
    }

    public String getOriginalPath() {
        return mOriginalPath;
    }
}
