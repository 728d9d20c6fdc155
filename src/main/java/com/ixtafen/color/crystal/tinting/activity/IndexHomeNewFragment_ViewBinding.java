/*
 * Links IndexHomeNewFragment's recyclerViewHome and refreshLayout fields to the views with those
 * ids in the given root, and fails if either view is missing or of the wrong type. unbind sets
 * both fields and the stored target to null.
 */
package com.ixtafen.color.crystal.tinting.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.ui.HomeRecyclerView;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

public class IndexHomeNewFragment_ViewBinding implements Unbinder {
  private IndexHomeNewFragment target;

  @UiThread
  public IndexHomeNewFragment_ViewBinding(IndexHomeNewFragment target, View source) {
    this.target = target;

    target.recyclerViewHome = Utils.findRequiredViewAsType(source, R.id.recyclerViewHome, "field 'recyclerViewHome'", HomeRecyclerView.class);
    // Each lookup fails on its own, so a layout must contain both ids.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmoothRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexHomeNewFragment target = this.target;
    // After the first unbind the target is null, so any further call throws instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewHome = null;
    target.refreshLayout = null;
  }
}
