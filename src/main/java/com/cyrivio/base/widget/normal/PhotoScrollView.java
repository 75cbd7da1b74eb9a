/*
 * A ScrollView subclass that adds only the constructor used for layout inflation.
 */
package com.cyrivio.base.widget.normal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PhotoScrollView extends ScrollView {

	public PhotoScrollView(Context context, AttributeSet attrs) {

		super(context, attrs);
	}
}
