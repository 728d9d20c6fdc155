/*
 * Connects AnimShowDialog's viewPager field to the R.id.viewPager view and clears it again on
 * unbind.
 */
package com.ixtafen.color.crystal.tinting.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtafen.color.crystal.tinting.R;

public class AnimShowDialog_ViewBinding implements Unbinder {
  private AnimShowDialog target;

  @UiThread
  public AnimShowDialog_ViewBinding(AnimShowDialog target) {
    // Without an explicit view, the lookup searches the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnimShowDialog_ViewBinding(AnimShowDialog target, View source) {
    this.target = target;

    // The required lookup fails with an exception when the view is missing or is not a ViewPager,
    // rather than leaving the field null.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnimShowDialog target = this.target;
    // Clearing target first makes a second unbind call throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}
