/*
 * Inflates a two-tab bottom bar and marks the icon and label of the chosen tab as selected. A
 * click on the home tab container selects position 0, and any other click selects position 1.
 * selectTab reports the position to the listener first and then updates the look, while
 * setCheckedItem changes the look alone without notifying. A position other than 0 or 1 leaves
 * both tabs unselected.
 */
package com.cyrivio.base.widget.normal;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyrivio.base.AppResources;
import com.cyrivio.base.font.ShowUnicodeAndZawzyiTextView;

public class MyBottomBar extends LinearLayout implements View.OnClickListener {

    ImageView homeIcon,  meIcon;
    ShowUnicodeAndZawzyiTextView homeLabel, meLabel;
    RelativeLayout homeTab, meTab;

    private OnTabSelectListener tabListener;

    public interface OnTabSelectListener {
        void onTabSelected(int position);
    }

    public MyBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inflated layout is attached with this bar as its root, and it must contain the six
        // ids looked up below.
        inflate(context, AppResources.Layout.bottom_bar, this);
        TypedArray ta = context.obtainStyledAttributes(attrs, AppResources.Styleable.MyBottomBar);
        ta.recycle();
        homeIcon = (ImageView) findViewById(AppResources.Id.iv_home);
        homeLabel = (ShowUnicodeAndZawzyiTextView) findViewById(AppResources.Id.tv_home);
        meIcon = (ImageView) findViewById(AppResources.Id.iv_me);
        meLabel = (ShowUnicodeAndZawzyiTextView) findViewById(AppResources.Id.tv_me);
        homeTab = (RelativeLayout) findViewById(AppResources.Id.rl_home);
        meTab = (RelativeLayout) findViewById(AppResources.Id.rl_me);

        homeTab.setOnClickListener(this);
        meTab.setOnClickListener(this);
    }

    private void selectTab(int tab) {
        if (tabListener != null) {
            tabListener.onTabSelected(tab);
        }
        setCheckedItem(tab);
    }

    @Override
    public void onClick(View view) {
        // Only rl_home and rl_me get this listener, so the else branch stands for the me tab.
        if (view.getId() == AppResources.Id.rl_home) {
            selectTab(0);
        } else {
            selectTab(1);
        }
    }

    public void setCheckedItem(int position) {
        homeIcon.setSelected(position == 0);
        homeLabel.setSelected(position == 0);
        meIcon.setSelected(position == 1);
        meLabel.setSelected(position == 1);
    }

    public void setOnItemClickListener(OnTabSelectListener tabListener) {
        this.tabListener = tabListener;
    }
}
