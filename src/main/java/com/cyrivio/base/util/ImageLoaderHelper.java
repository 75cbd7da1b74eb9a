package com.cyrivio.base.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.b.a.b.c_2;
import com.b.a.b.d_2;
import com.cyrivio.base.AppResources;

/**
 * Holds one process-wide instance around the loader returned by d_2.a().
 */
public class ImageLoaderHelper {
    private d_2 imageLoader;
    private static ImageLoaderHelper instance;

    private ImageLoaderHelper() {
        imageLoader = d_2.a();
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized ImageLoaderHelper getInstance() {
        if (instance == null) {
            instance = new ImageLoaderHelper();
        }
        return instance;
    }

    /**
     * Options are rebuilt on every call, with the same drawable passed to all three drawable
     * setters.
     */
    private c_2 buildOptions() {
        c_2 options = new c_2.a_2()
                .a(AppResources.Drawable.icon_addpic_unfocused2)
                .b(AppResources.Drawable.icon_addpic_unfocused2)
                .c(AppResources.Drawable.icon_addpic_unfocused2)
                .a(Bitmap.Config.RGB_565)
                .b(true)
                .c(true)
                .a(false)
                .a(com.b.a.b.a.b_2.IN_SAMPLE_INT).a();

        return options;
    }

    /**
     * Uses the default options and no listener.
     */
    public void displayImage(String imgUrl, ImageView imageView) {
        displayImage(imgUrl, imageView, buildOptions(), null);
    }

    public void displayImage(String imgUrl, ImageView imageView, c_2 options, com.b.a.b.f.a_2 loadingListener) {
        imageLoader.a(imgUrl, imageView, options, loadingListener);
    }


}
