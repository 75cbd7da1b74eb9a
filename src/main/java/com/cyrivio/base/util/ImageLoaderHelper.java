/*
 * Both displayImage overloads end in the same Universal Image Loader call. The short overload
 * supplies freshly built default options and no listener.
 */
package com.cyrivio.base.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrivio.base.AppResources;

/**
 * Holds one process-wide instance around the loader returned by ImageLoader.getInstance().
 */
public class ImageLoaderHelper {
    private ImageLoader imageLoader;
    private static ImageLoaderHelper instance;

    private ImageLoaderHelper() {
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Synchronized so concurrent first calls cannot create two helpers.
     */
    public static synchronized ImageLoaderHelper getInstance() {
        if (instance == null) {
            instance = new ImageLoaderHelper();
        }
        return instance;
    }

    /**
     * A new options object is built per call, with one placeholder drawable for loading, an empty
     * URL and failure. RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4. Images are cached
     * in memory and on disk and downsampled by an integer factor.
     */
    private DisplayImageOptions buildOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(AppResources.Drawable.icon_addpic_unfocused2)
                .showImageForEmptyUri(AppResources.Drawable.icon_addpic_unfocused2)
                .showImageOnFail(AppResources.Drawable.icon_addpic_unfocused2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(false)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT).build();
    }

    public void displayImage(String imgUrl, ImageView imageView) {
        displayImage(imgUrl, imageView, buildOptions(), null);
    }

    /**
     * The library's loader must be initialised with a configuration before this call, or it
     * refuses to display.
     */
    public void displayImage(String imgUrl, ImageView imageView, DisplayImageOptions options, com.nostra13.universalimageloader.core.listener.ImageLoadingListener loadingListener) {
        imageLoader.displayImage(imgUrl, imageView, options, loadingListener);
    }


}
