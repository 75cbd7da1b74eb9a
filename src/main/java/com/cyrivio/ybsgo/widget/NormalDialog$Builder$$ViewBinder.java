/*
 * Copies six views from an inflated dialog layout into the matching fields of a
 * NormalDialog.Builder, and clears them again. bind looks up each view by resource id and casts it
 * to the field's type. unbind sets the same six fields to null.
 */
package com.cyrivio.ybsgo.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.cyrivio.ybsgo.R;

public class NormalDialog$Builder$$ViewBinder<T extends NormalDialog.Builder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched as required, so a layout without one of these ids fails here. The
   * description string passed alongside each id names the field, so that failure points at the
   * binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_dialog_title, "field 'tvDialogTitle'");
    target.tvDialogTitle = finder.castView(view, R.id.tv_dialog_title, "field 'tvDialogTitle'");
    view = finder.findRequiredView(source, R.id.tv_dialog_body, "field 'tvDialogBody'");
    target.tvDialogBody = finder.castView(view, R.id.tv_dialog_body, "field 'tvDialogBody'");
    view = finder.findRequiredView(source, R.id.bt_dialog_left, "field 'btDialogLeft'");
    target.btDialogLeft = finder.castView(view, R.id.bt_dialog_left, "field 'btDialogLeft'");
    view = finder.findRequiredView(source, R.id.bt_dialog_right, "field 'btDialogRight'");
    target.btDialogRight = finder.castView(view, R.id.bt_dialog_right, "field 'btDialogRight'");
    view = finder.findRequiredView(source, R.id.et_dialog_input, "field 'etDialogInput'");
    target.etDialogInput = finder.castView(view, R.id.et_dialog_input, "field 'etDialogInput'");
    view = finder.findRequiredView(source, R.id.framelayout_content, "field 'mFrameLayoutContent'");
    target.mFrameLayoutContent = finder.castView(view, R.id.framelayout_content, "field 'mFrameLayoutContent'");
  }

  /**
   * Clears every field that bind set, so the builder no longer holds the inflated views.
   */
  @Override public void unbind(T target) {
    target.tvDialogTitle = null;
    target.tvDialogBody = null;
    target.btDialogLeft = null;
    target.btDialogRight = null;
    target.etDialogInput = null;
    target.mFrameLayoutContent = null;
  }
}
