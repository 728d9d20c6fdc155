/*
 * Binds the pager-style list view of a HolderTop row and clears it on unbind.
 */
package com.ixtafen.color.crystal.tinting.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.ui.ViewPagerRecyclerView;

public class IndexHomeNewAdapter$HolderTop_ViewBinding implements Unbinder {
  private IndexHomeNewAdapter.HolderTop target;

  @UiThread
  public IndexHomeNewAdapter$HolderTop_ViewBinding(IndexHomeNewAdapter.HolderTop target,
      View source) {
    this.target = target;

    // The view under R.id.recyclerViewTop must be a ViewPagerRecyclerView; otherwise the lookup
    // fails naming the quoted field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerViewTop, "field 'recyclerView'", ViewPagerRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexHomeNewAdapter.HolderTop target = this.target;
    // Unbinding twice throws, because target is nulled here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
