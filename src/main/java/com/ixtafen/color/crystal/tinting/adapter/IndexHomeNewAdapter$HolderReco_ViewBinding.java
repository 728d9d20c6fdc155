/*
 * Binds the horizontal recommendation list of a HolderReco row from its layout and clears it on
 * unbind.
 */
package com.ixtafen.color.crystal.tinting.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtafen.color.crystal.tinting.R;
import com.tjbaobao.framework.ui.BaseRecyclerView;

public class IndexHomeNewAdapter$HolderReco_ViewBinding implements Unbinder {
  private IndexHomeNewAdapter.HolderReco target;

  @UiThread
  public IndexHomeNewAdapter$HolderReco_ViewBinding(IndexHomeNewAdapter.HolderReco target,
      View source) {
    this.target = target;

    // This row's list uses the id R.id.recyclerViewReco, not R.id.recyclerView; a missing view
    // fails with the quoted field name.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerViewReco, "field 'recyclerView'", BaseRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexHomeNewAdapter.HolderReco target = this.target;
    // Throws on a second unbind, since target is already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
