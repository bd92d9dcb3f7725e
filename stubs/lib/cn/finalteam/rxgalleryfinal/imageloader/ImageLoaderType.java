// Stand-in for RxGalleryFinal's ImageLoaderType (cn.finalteam.rxgalleryfinal): own code, from the app's calls.
package cn.finalteam.rxgalleryfinal.imageloader;

/**
 * The library's enum also offers other loaders, such as GLIDE; only PICASSO exists here.
 */
public enum ImageLoaderType {
    PICASSO
}
