/*
 * Wires SettingsFragment to its layout. Six views are stored in the fragment's fields. Five
 * clickable views, three of them also stored, route taps to the single onViewClicked, which tells
 * them apart by id. Each click goes through DebouncingOnClickListener, which drops rapid repeat
 * clicks arriving before the first has been handled. unbind clears only the stored fields; the
 * listeners stay on the views.
 */
package com.cyrivio.ybsgo.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.cyrivio.ybsgo.R;

public class SettingsFragment$$ViewBinder<T extends com.cyrivio.ybsgo.fragment.SettingsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each view that needs both a field and a click listener, so the lookup happens
    // once.
    View view;
    target.mTvKeyboardOn = finder.castView((View) finder.findRequiredView(source, R.id.tv_keyboard_on, "field 'mTvKeyboardOn'"), R.id.tv_keyboard_on, "field 'mTvKeyboardOn'");
    target.mIvLanguage = finder.castView((View) finder.findRequiredView(source, R.id.iv_language, "field 'mIvLanguage'"), R.id.iv_language, "field 'mIvLanguage'");
    // The message names both the field and the method, since either depends on this id being in
    // the layout.
    view = finder.findRequiredView(source, R.id.rl_language, "field 'mRlLanguage' and method 'onViewClicked'");
    target.mRlLanguage = finder.castView(view, R.id.rl_language, "field 'mRlLanguage'");
    ((View) view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSbKeyboard = finder.castView((View) finder.findRequiredView(source, R.id.sb_keyboard, "field 'mSbKeyboard'"), R.id.sb_keyboard, "field 'mSbKeyboard'");
    view = finder.findRequiredView(source, R.id.item_version, "field 'mItemVersion' and method 'onViewClicked'");
    target.mItemVersion = finder.castView(view, R.id.item_version, "field 'mItemVersion'");
    ((View) view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_about, "field 'mItemAbout' and method 'onViewClicked'");
    target.mItemAbout = finder.castView(view, R.id.item_about, "field 'mItemAbout'");
    ((View) view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rl_keyboard_type and tv_clear_history are looked up only to attach listeners; no field holds
    // them, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.rl_keyboard_type, "method 'onViewClicked'");
    ((View) view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_clear_history, "method 'onViewClicked'");
    ((View) view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls the six fields so the fragment stops referencing the old view tree once its views are
   * gone.
   */
  @Override public void unbind(T target) {
    target.mTvKeyboardOn = null;
    target.mIvLanguage = null;
    target.mRlLanguage = null;
    target.mSbKeyboard = null;
    target.mItemVersion = null;
    target.mItemAbout = null;
  }
}
