/*
 * Exposes the generated attribute arrays of four widget styleables from R under one holder, as the
 * same array objects R holds.
 */
package com.cyrivio.ybsgo;

/**
 * The attribute arrays that the widgets read, in the order of the indexes they read.
 */
public final class Styleables {

    public static final class StyleArrays {
        public static final int[] FlowLayout = R.styleable.FlowLayout;
        public static final int[] FlowLayout_Layout = R.styleable.FlowLayout_Layout;
        public static final int[] MyNormalItem = R.styleable.MyNormalItem;
        public static final int[] RatioLayout = R.styleable.RatioLayout;
    }
}
