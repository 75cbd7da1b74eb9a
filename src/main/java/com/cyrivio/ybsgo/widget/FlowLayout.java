/*
 * Lays children out left to right in rows, wrapping when the next child plus its margins would
 * exceed the inner width. onMeasure walks the children to measure each one and sums the row widths
 * and heights into the container size. onLayout repeats the same wrapping to rebuild the parallel
 * lists lines, lineHeights and lineOffsets, then places each child. The container gravity sets
 * each row's horizontal offset and the vertical offset of the whole block, and
 * LayoutParams.gravity aligns a child vertically inside its row. Children must carry
 * FlowLayout.LayoutParams, which the generateLayoutParams overrides supply.
 */
package com.cyrivio.ybsgo.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.cyrivio.ybsgo.Styleables;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class FlowLayout extends ViewGroup {

    /**
     * The default is top plus START, or LEFT before ICS, where START does not exist.
     */
    private int gravity = Gravity.TOP | (isIcsOrLater() ? Gravity.START : Gravity.LEFT);
    /**
     * Index i in lines, lineHeights and lineOffsets always describes the same row; all three are
     * cleared and refilled on each layout pass.
     */
    private final List<List<View>> lines = new ArrayList<List<View>>();
    private final List<Integer> lineHeights = new ArrayList<Integer>();
    private final List<Integer> lineOffsets = new ArrayList<Integer>();

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        /**
         * -1 means no per-child gravity. onLayout acts only on exactly CENTER, CENTER_VERTICAL or
         * BOTTOM.
         */
        public int gravity = -1;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            // Reads index 0 of the FlowLayout_Layout styleable array as the child gravity,
            // defaulting to -1.
            final TypedArray a = c.obtainStyledAttributes(attrs, Styleables.StyleArrays.FlowLayout_Layout);
            try {
                gravity = a.getInt(0, -1);
            } finally {
                a.recycle();
            }
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.StyleArrays.FlowLayout, defStyle, 0);
        try {
            // Only a positive value is applied, so a missing attribute (-1) or 0 keeps the default
            // gravity.
            int gravity = a.getInt(0, -1);
            if (gravity > 0) {
                setGravity(gravity);
            }
        } finally {
            a.recycle();
        }
    }

    private static boolean isIcsOrLater(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * Used for children added without params; both dimensions are MATCH_PARENT.
     */
    protected FlowLayout.LayoutParams createDefaultLayoutParams() {
        return new FlowLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public FlowLayout.LayoutParams createLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    protected FlowLayout.LayoutParams toLayoutParams(ViewGroup.LayoutParams attrs) {
        return new FlowLayout.LayoutParams(attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Rejecting other param types makes ViewGroup convert them through
        // generateLayoutParams(p), which keeps the casts in onMeasure and onLayout valid.
        return super.checkLayoutParams(p) && p instanceof FlowLayout.LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return toLayoutParams(p);
    }

    public int getGravity() {
        return gravity;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        lines.clear();
        lineHeights.clear();
        lineOffsets.clear();
        // The width excludes horizontal padding; the height is the full view height, and the
        // vertical offsets below use it as is.
        final int width = getWidth() - getPaddingLeft() - getPaddingRight();
        final int height = getHeight();

        int occupiedHeight = getPaddingTop();
        float gravityFactor;
        int lineWidth = 0;
        int lineHeight = 0;
        List<View> lineViews = new ArrayList<View>();
        // START and END reduce to LEFT and RIGHT under this mask because the relative bit is
        // dropped. Example: inner width 300, a row of 240 and CENTER_HORIZONTAL give an offset of
        // (300 - 240) * 0.5 = 30 plus left padding.
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
            default:
                gravityFactor = 0.0f;
                break;
            case Gravity.CENTER_HORIZONTAL:
                gravityFactor = 0.5f;
                break;
            case Gravity.RIGHT:
                gravityFactor = 1.0f;
                break;
        }
        for (int i = 0; i < getChildCount(); i += 1) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                final FlowLayout.LayoutParams lp =
                        (FlowLayout.LayoutParams) child.getLayoutParams();
                final int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                final int childHeight = child.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;
                // Example: inner width 300 with children 120, 120 and 100 wide: 240 fits, but 340
                // does not, so the third child starts row two. A child wider than 300 first closes
                // the current row, which may be empty with height 0.
                if (lineWidth + childWidth > width) {
                    lineHeights.add(lineHeight);
                    lines.add(lineViews);
                    lineOffsets.add(((int)((width - lineWidth) * gravityFactor)) + getPaddingLeft());
                    occupiedHeight += lineHeight;
                    lineHeight = 0;
                    lineWidth = 0;
                    lineViews = new ArrayList<View>();
                }
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
                lineViews.add(child);
            }
        }
        // The last open row is flushed after the loop, so lines always holds at least one row,
        // even with no visible children.
        lineHeights.add(lineHeight);
        lines.add(lineViews);
        lineOffsets.add(((int)((width - lineWidth) * gravityFactor)) + getPaddingLeft());
        occupiedHeight += lineHeight;

        int childTopOffset;
        // occupiedHeight includes top padding. Example: height 500, occupiedHeight 320 and
        // CENTER_VERTICAL give (500 - 320) / 2 = 90 added to every child's top.
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
            default:
                childTopOffset = 0;
                break;
            case Gravity.CENTER_VERTICAL:
                childTopOffset = (height - occupiedHeight) / 2;
                break;
            case Gravity.BOTTOM:
                childTopOffset = (height - occupiedHeight);
                break;
        }
        final int N = lines.size();
        int childTop = getPaddingTop();
        for (int i = 0; i < N; i += 1) {
            lineHeight = lineHeights.get(i);
            lineViews = lines.get(i);
            int childLeft = lineOffsets.get(i);
            int childCount = lineViews.size();
            for (int j = 0; j < childCount; j += 1) {
                final View child = lineViews.get(j);
                if (child.getVisibility() != GONE) {
                    final FlowLayout.LayoutParams lp =
                            (FlowLayout.LayoutParams) child.getLayoutParams();
                    // A MATCH_PARENT height child is measured again to fill its row height minus
                    // margins. lineWidth here still holds the width of the last row from the first
                    // loop.
                    if (lp.height == FlowLayout.LayoutParams.MATCH_PARENT) {
                        final int widthSpec;
                        if (lp.width == FlowLayout.LayoutParams.MATCH_PARENT) {
                            widthSpec = MeasureSpec.makeMeasureSpec(lineWidth, MeasureSpec.EXACTLY);
                        } else if (lp.width >= 0) {
                            widthSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
                        } else {
                            widthSpec = MeasureSpec.makeMeasureSpec(lineWidth, MeasureSpec.AT_MOST);
                        }
                        final int heightSpec = MeasureSpec.makeMeasureSpec(lineHeight - lp.topMargin - lp.bottomMargin, MeasureSpec.EXACTLY);
                        child.measure(widthSpec, heightSpec);
                    }
                    final int childWidth = child.getMeasuredWidth();
                    final int childHeight = child.getMeasuredHeight();
                    int gravityOffset = 0;
                    // Gravity.isVertical is false for -1. Because the switch matches exact values,
                    // a combined value such as CENTER_VERTICAL|LEFT keeps offset 0. Example: row
                    // height 60, child 40, no margins: CENTER_VERTICAL gives 10 and BOTTOM gives
                    // 20.
                    if (Gravity.isVertical(lp.gravity)) {
                        switch (lp.gravity) {
                            case Gravity.CENTER:
                            case Gravity.CENTER_VERTICAL:
                                gravityOffset = (lineHeight - childHeight - lp.topMargin - lp.bottomMargin) / 2;
                                break;
                            case Gravity.BOTTOM:
                                gravityOffset = lineHeight - childHeight - lp.topMargin - lp.bottomMargin;
                                break;
                        }
                    }
                    child.layout(
                            childLeft + lp.leftMargin,
                            childTop + lp.topMargin + gravityOffset + childTopOffset,
                            childLeft + childWidth + lp.leftMargin,
                            childTop + childHeight + lp.topMargin + gravityOffset + childTopOffset);
                    // Advances by the full margin box so the next child starts after this one's
                    // right margin.
                    childLeft += lp.leftMargin + childWidth + lp.rightMargin;
                }
            }
            childTop += lineHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sets a provisional size only; setMeasuredDimension at the end overrides it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec)
                - getPaddingLeft()
                - getPaddingRight();
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Height accumulates from the vertical padding plus each finished row's tallest child with
        // margins.
        int totalUsedHeight = getPaddingTop() + getPaddingBottom();
        int totalUsedWidth = 0;
        int lineCumulativeWidth = 0;
        int lineMaximumHeight = 0;
        final int cacheChildCount = getChildCount();
        for (int i = 0; i < cacheChildCount; i += 1) {
            final View child = getChildAt(i);
            // The open row is added to the totals when the last child is reached, even when that
            // child is GONE and skipped.
            final boolean lastChild = (i == cacheChildCount - 1);
            if (child.getVisibility() == View.GONE) {
                if (lastChild) {
                    totalUsedWidth = Math.max(totalUsedWidth, lineCumulativeWidth);
                    totalUsedHeight += lineMaximumHeight;
                }
                continue;
            }
            // This call is followed by a second measure with specs built from the layout params;
            // only the second result is used below.
            measureChildWithMargins(child, widthMeasureSpec, lineCumulativeWidth, heightMeasureSpec, totalUsedHeight);
            final FlowLayout.LayoutParams lp = (FlowLayout.LayoutParams) child.getLayoutParams();
            final int widthSpec;
            if (lp.width == FlowLayout.LayoutParams.MATCH_PARENT) {
                widthSpec = MeasureSpec.makeMeasureSpec(widthSize - lp.leftMargin - lp.rightMargin, MeasureSpec.EXACTLY);
            } else if (lp.width >= 0) {
                widthSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
            } else {
                widthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST);
            }
            final int heightSpec;
            if (lp.height >= 0) {
                heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            } else if (heightMode == 0) {
                heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            } else {
                heightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);
            }
            child.measure(widthSpec, heightSpec);
            final int childCumulativeWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            // Same wrap rule as onLayout: the overflowing child opens a new row, which starts with
            // its width and height.
            if (lineCumulativeWidth + childCumulativeWidth > widthSize) {
                totalUsedWidth = Math.max(totalUsedWidth, lineCumulativeWidth);
                totalUsedHeight += lineMaximumHeight;
                lineCumulativeWidth = childCumulativeWidth;
                lineMaximumHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            } else {
                lineCumulativeWidth += childCumulativeWidth;
                lineMaximumHeight = Math.max(lineMaximumHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
            if (lastChild) {
                totalUsedWidth = Math.max(totalUsedWidth, lineCumulativeWidth);
                totalUsedHeight += lineMaximumHeight;
            }
        }

        totalUsedWidth += getPaddingLeft() + getPaddingRight();

        int finalWidth = totalUsedWidth;
        int finalHeight = totalUsedHeight;
        switch (widthMode) {
            case MeasureSpec.EXACTLY: {
                finalWidth = widthSize;
                break;
            }
            case MeasureSpec.AT_MOST: {
                finalWidth = totalUsedWidth;
                break;
            }
        }
        // Only EXACTLY replaces the summed height; under AT_MOST and UNSPECIFIED the row sum plus
        // padding is reported as is.
        switch (heightMode) {
            case MeasureSpec.EXACTLY: {
                finalHeight = heightSize;
                break;
            }
        }
        this.setMeasuredDimension(finalWidth, finalHeight);
    }

    /**
     * Fills a missing horizontal part with START (LEFT before ICS) and a missing vertical part
     * with TOP. For example, BOTTOM is stored as BOTTOM|START. The comparison uses the raw
     * argument, and a new layout is requested only when it differs from the stored value.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void setGravity(int gravity) {
        if (this.gravity != gravity) {
            if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
                gravity |= (isIcsOrLater() ? Gravity.START : Gravity.LEFT);
            }
            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.TOP;
            }
            this.gravity = gravity;
            requestLayout();
        }
    }

}
