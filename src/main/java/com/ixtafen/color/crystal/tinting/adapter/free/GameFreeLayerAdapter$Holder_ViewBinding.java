/*
 * Finds the number label, add icon and frame of a layer row inside its view and stores them in the
 * holder's fields. unbind sets all three fields back to null. The constructor must run before the
 * holder's views are used, and unbind works once per instance.
 */
package com.ixtafen.color.crystal.tinting.adapter.free;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtafen.color.crystal.tinting.R;

public class GameFreeLayerAdapter$Holder_ViewBinding implements Unbinder {
  private GameFreeLayerAdapter.Holder target;

  @UiThread
  public GameFreeLayerAdapter$Holder_ViewBinding(GameFreeLayerAdapter.Holder target, View source) {
    this.target = target;

    // Each lookup fails at once if its id is absent or the view is not of the requested type, so
    // the layout must contain all three ids.
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvNum, "field 'tvNum'", TextView.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.ivAdd, "field 'ivAdd'", ImageView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameFreeLayerAdapter.Holder target = this.target;
    // Calling unbind again after the fields were cleared throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNum = null;
    target.ivAdd = null;
    target.frameLayout = null;
  }
}
