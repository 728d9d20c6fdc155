/*
 * Looks up the fragment's image view in the inflated view and stores it on the fragment, then
 * clears it again on unbind.
 */
package com.ixtafen.color.crystal.tinting.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtafen.color.crystal.tinting.R;

/**
 * Binds CourseImageFragment's image view from the inflated fragment view.
 */
public class CourseImageFragment_ViewBinding implements Unbinder {
  private CourseImageFragment target;

  @UiThread
  public CourseImageFragment_ViewBinding(CourseImageFragment target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseImageFragment target = this.target;
    // A second unbind throws, since the first one nulled the target; the field is cleared only
    // after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
