/*
 * Generated Butter Knife binder for SettingActivity. bind looks up four views by id into the
 * activity's fields and attaches click listeners to three views that all call onViewClicked;
 * unbind clears those fields.
 */
package com.cyrivio.ybsgo.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyrivio.ybsgo.R;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("unchecked")
public class SettingActivity$$ViewBinder<T extends com.cyrivio.ybsgo.activity.SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_keyboard_on, "field 'mTvKeyboardOn'");
    target.mTvKeyboardOn = finder.castView(view, R.id.tv_keyboard_on, "field 'mTvKeyboardOn'");
    view = finder.findRequiredView(source, R.id.iv_language, "field 'mIvLanguage'");
    target.mIvLanguage = finder.castView(view, R.id.iv_language, "field 'mIvLanguage'");
    // This view is both stored in mRlLanguage and wired for clicks, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.rl_language, "field 'mRlLanguage' and method 'onViewClicked'");
    target.mRlLanguage = finder.castView(view, R.id.rl_language, "field 'mRlLanguage'");
    // DebouncingOnClickListener drops clicks that follow too closely on the first, so a quick
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.sb_keyboard, "field 'mSbKeyboard'");
    target.mSbKeyboard = finder.castView(view, R.id.sb_keyboard, "field 'mSbKeyboard'");
    // rl_keyboard_type and tv_clear_history have no field; they are looked up only to attach the
    // listener.
    view = finder.findRequiredView(source, R.id.rl_keyboard_type, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_clear_history, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Only the four fields are cleared; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.mTvKeyboardOn = null;
    target.mIvLanguage = null;
    target.mRlLanguage = null;
    target.mSbKeyboard = null;
  }
}
