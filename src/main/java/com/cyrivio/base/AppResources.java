/*
 * Re-exports some of the app's generated resource ids as static fields in the base package,
 * grouped by resource type. The base widgets can then refer to AppResources instead of the app's R
 * class. Each field is set from R when the holder class loads.
 */
package com.cyrivio.base;

import com.cyrivio.ybsgo.R;

/**
 * The app's resource ids that the widget library uses.
 */
public final class AppResources {

    public static final class Drawable {
        public static final int bg_et_normal = R.drawable.bg_et_normal;
        public static final int icon_addpic_unfocused = R.drawable.icon_addpic_unfocused;
        public static final int icon_addpic_unfocused2 = R.drawable.icon_addpic_unfocused2;
        public static final int required_et_bg_bland = R.drawable.required_et_bg_bland;
    }

    public static final class Layout {
        public static final int bottom_bar = R.layout.bottom_bar;
        public static final int toast_my_layout = R.layout.toast_my_layout;
    }

    public static final class Id {
        public static final int iv_home = R.id.iv_home;
        public static final int iv_me = R.id.iv_me;
        public static final int message = R.id.message;
        public static final int rl_home = R.id.rl_home;
        public static final int rl_me = R.id.rl_me;
        public static final int tv_home = R.id.tv_home;
        public static final int tv_me = R.id.tv_me;
    }

    public static final class Styleable {
        /**
         * Holds the generated array object itself, so the attribute indexes read against it are
         * the ones R generates for MyBottomBar.
         */
        public static final int[] MyBottomBar = R.styleable.MyBottomBar;
    }
}
