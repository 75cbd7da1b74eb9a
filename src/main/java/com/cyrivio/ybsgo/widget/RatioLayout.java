package com.cyrivio.ybsgo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cyrivio.ybsgo.Styleables;

/**
 * A FrameLayout that calculates its own height after calculating
 * the width of the FrameLayout with respect to Aspect ratio
 */
public class RatioLayout extends FrameLayout {
    /**
     * Tag string
     */
    public static final String TAG = RatioLayout.class.getSimpleName();

    /**
     * Width divided by height. Attribute index 0 sets it, default 1.
     */
    private float picRatio;
    private int relative = 0;

    /**
     * Constructs a RatioLayout object with context
     *
     * @param context a context
     */
    public RatioLayout(Context context) {
        this(context, null);
    }

    /**
     * Constructs a RatioLayout object with attribute-set and context
     *
     * @param context a context
     * @param attrs   attribute set of RatioLayout
     */
    public RatioLayout(final Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs,
                Styleables.StyleArrays.RatioLayout);
        // Indexes 0 and 1 follow the order of the entries in the RatioLayout styleable array.
        picRatio = ta.getFloat(0, 1);
        relative = ta.getInt(1, 0);
        ta.recycle();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        if (widthSpecMode == MeasureSpec.EXACTLY && relative == 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Rounds to nearest. Width 300 and ratio 1.5 give 300/1.5 + 0.5 = 200.5, so 200. A
            // ratio of 0 makes the quotient infinite, and the cast yields Integer.MAX_VALUE.
            int height = (int) (width / picRatio + 0.5f);
            // The measured size includes padding; the specs built below for the children leave it
            // out.
            setMeasuredDimension(width, height);
            width = width - getPaddingLeft() - getPaddingRight();
            height = height - getPaddingTop() - getPaddingBottom();
            int exactlyW = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            int exactlyH = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) getChildAt(i).measure(exactlyW, exactlyH);
        } else if (heightSpecMode == MeasureSpec.EXACTLY && relative == 1) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int width = (int) (height * picRatio + 0.5f);
            setMeasuredDimension(width, height);
            width = width - getPaddingLeft() - getPaddingRight();
            height = height - getPaddingTop() - getPaddingBottom();
            int exactlyW = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            int exactlyH = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) getChildAt(i).measure(exactlyW, exactlyH);
        } else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Set the desired ratio of the FrameLayout
     *
     * @param ratio desired ratio
     */
    public void setPicRatio(float ratio) {
        // There is no requestLayout here, so the new ratio applies at the next measure pass.
        picRatio = ratio;
    }

    /**
     * Set which dimension the ratio is based on
     *
     * @param relative 0 - width based, height will scale with respect to width
     *                 1 - height based, width will scale with respect to height
     */
    public void setRelative(int relative) {
        // 0 bases the size on width and 1 on height. Any other value falls back to plain
        // FrameLayout measuring.
        this.relative = relative;
    }

}
