/*
 * Binds the photo ImageView of a MoreRvAdapter.PhotoViewHolder by its id when the holder calls
 * ButterKnife.bind, and clears the field again on unbind.
 */
package com.cyrivio.ybsgo.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.cyrivio.ybsgo.R;

public class MoreRvAdapter$PhotoViewHolder$$ViewBinder<T extends MoreRvAdapter.PhotoViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the field in its message, if the layout has no iv_photo view.
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'mIvPhoto'");
    target.mIvPhoto = finder.castView(view, R.id.iv_photo, "field 'mIvPhoto'");
  }

  @Override public void unbind(T target) {
    target.mIvPhoto = null;
  }
}
