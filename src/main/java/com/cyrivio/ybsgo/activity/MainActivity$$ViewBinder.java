/*
 * Binds MainActivity's container frame and bottom navigation bar through ButterKnife. It finds
 * each view by resource id in the given source and casts it to its field type. The unbind method
 * sets both fields back to null, so the activity no longer refers to the views.
 */
package com.cyrivio.ybsgo.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.cyrivio.ybsgo.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.mFlContainer = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_container,
        "field 'mFlContainer'"), R.id.fl_container, "field 'mFlContainer'");
    target.mBottomNavigationBar = (BottomNavigationBar) finder.castView((View) finder.findRequiredView(source,
        R.id.bottom_navigation_bar, "field 'mBottomNavigationBar'"), R.id.bottom_navigation_bar,
        "field 'mBottomNavigationBar'");
  }

  @Override
  public void unbind(T target) {
    target.mFlContainer = null;
    target.mBottomNavigationBar = null;
  }
}
