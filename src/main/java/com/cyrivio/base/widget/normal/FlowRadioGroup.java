/*
 * Places radio buttons left to right and wraps to a new row when the next child would pass the
 * group's width. onMeasure and onLayout run the same walk, setting each child's bottom to its row
 * number plus one, times its own height. onMeasure takes the last such bottom as the group's
 * height. Example: width 300 and three buttons 120 wide and 40 tall give two buttons on row 0, a
 * wrap for the third, and a height of 80.
 */
package com.cyrivio.base.widget.normal;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

public class FlowRadioGroup extends RadioGroup {

	public FlowRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int childCount = getChildCount();
		final int width = r - l;
		int row = 0;
		int xStart = 0;
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				final int childWidth = child.getMeasuredWidth();
				final int childHeight = child.getMeasuredHeight();
				xStart += childWidth;
				int yStart = (row + 1) * childHeight;
				if (xStart > width) {
					row++;
					yStart = (row + 1) * childHeight;
					xStart = childWidth;
				}
				child.layout(xStart - childWidth, yStart - childHeight,
						xStart, yStart);
			}

		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int childCount = getChildCount();

		int row = 0, xStart = 0, yStart = 0;
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				// measure(0, 0) passes UNSPECIFIED specs, so each child takes its natural size
				// whatever the group's width.
				child.measure(0, 0);

				final int childWidth = child.getMeasuredWidth();
				final int childHeight = child.getMeasuredHeight();
				yStart = (row + 1) * childHeight;
				xStart += childWidth;
				if (xStart > width) {
					row++;
					yStart = (row + 1) * childHeight;
					xStart = childWidth;
				}
			}
			Log.d("message", "y = " + yStart);
		}
		// set after the loop so that an empty group is measured as well
		setMeasuredDimension(width, yStart);
	}
}
