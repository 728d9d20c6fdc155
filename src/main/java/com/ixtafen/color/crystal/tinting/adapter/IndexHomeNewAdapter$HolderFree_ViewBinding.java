/*
 * Connects a HolderFree row to the nested list view inside its inflated layout, and drops that
 * reference again on unbind.
 */
package com.ixtafen.color.crystal.tinting.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtafen.color.crystal.tinting.R;
import com.tjbaobao.framework.ui.BaseRecyclerView;

public class IndexHomeNewAdapter$HolderFree_ViewBinding implements Unbinder {
  private IndexHomeNewAdapter.HolderFree target;

  @UiThread
  public IndexHomeNewAdapter$HolderFree_ViewBinding(IndexHomeNewAdapter.HolderFree target,
      View source) {
    this.target = target;

    // Fails when the layout lacks a BaseRecyclerView under R.id.recyclerView; the quoted text
    // names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", BaseRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexHomeNewAdapter.HolderFree target = this.target;
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
