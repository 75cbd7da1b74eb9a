/*
 * Sets HomeFragment's tablayout and mViewPager fields from views with matching ids, and nulls them
 * on unbind.
 */
package com.cyrivio.ybsgo.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.cyrivio.ybsgo.R;

public class HomeFragment$$ViewBinder<T extends com.cyrivio.ybsgo.fragment.HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails if the id is missing from the layout; the quoted text names the field
    // in that error.
    target.tablayout = finder.castView((View) finder.findRequiredView(source, R.id.tablayout, "field 'tablayout'"), R.id.tablayout, "field 'tablayout'");
    target.mViewPager = finder.castView((View) finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'"), R.id.viewPager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.tablayout = null;
    target.mViewPager = null;
  }
}
