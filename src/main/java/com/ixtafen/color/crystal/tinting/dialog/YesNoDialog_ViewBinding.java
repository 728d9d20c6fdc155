/*
 * Fills YesNoDialog's package-private TextView fields by looking up three ids in a source view,
 * which defaults to the dialog window's decor view; unbind nulls them again and can run only once.
 */
package com.ixtafen.color.crystal.tinting.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtafen.color.crystal.tinting.R;

public class YesNoDialog_ViewBinding implements Unbinder {
  private YesNoDialog target;

  @UiThread
  public YesNoDialog_ViewBinding(YesNoDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YesNoDialog_ViewBinding(YesNoDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if an id is missing or its view is not a TextView, so the
    // layout must contain all three ids with that type.
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YesNoDialog target = this.target;
    // Clearing target before nulling the fields makes a second unbind throw instead of repeating
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTip = null;
    target.tvOk = null;
    target.tvCancel = null;
  }
}
