/*
 * Connects an AboutActivity to its layout. It finds the required tv_feedback view in the given
 * root and attaches a debounced click listener that calls onFeedbackClick. The view is kept here
 * so unbind can detach that listener later.
 */
package com.ixtafen.color.crystal.tinting.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtafen.color.crystal.tinting.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View viewFeedback;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no tv_feedback, and the quoted text names the
    // bound method in that error.
    view = Utils.findRequiredView(source, R.id.tv_feedback, "method 'onFeedbackClick'");
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeedbackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // Clearing target first makes a second unbind fail at once instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
  }
}
