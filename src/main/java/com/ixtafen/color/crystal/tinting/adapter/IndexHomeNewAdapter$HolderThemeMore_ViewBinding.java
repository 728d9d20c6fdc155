/*
 * Binds the nested list view of a HolderThemeMore row and clears it on unbind.
 */
package com.ixtafen.color.crystal.tinting.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtafen.color.crystal.tinting.R;
import com.tjbaobao.framework.ui.BaseRecyclerView;

public class IndexHomeNewAdapter$HolderThemeMore_ViewBinding implements Unbinder {
  private IndexHomeNewAdapter.HolderThemeMore target;

  @UiThread
  public IndexHomeNewAdapter$HolderThemeMore_ViewBinding(IndexHomeNewAdapter.HolderThemeMore target,
      View source) {
    this.target = target;

    // Uses the same id, R.id.recyclerView, as the free row; each row searches its own inflated
    // layout, so the lookups do not clash.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", BaseRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexHomeNewAdapter.HolderThemeMore target = this.target;
    // A repeated unbind throws, since target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
