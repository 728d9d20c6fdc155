/*
 * ButterKnife binding for IndexHomeAdapter.ListHolder: the constructor fetches the grid list as a
 * BaseRecyclerView and the pager label as a plain View from the item view, and unbind nulls both
 * fields again.
 */
package com.ixtafen.color.crystal.tinting.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtafen.color.crystal.tinting.R;
import com.tjbaobao.framework.ui.BaseRecyclerView;

public class IndexHomeAdapter$ListHolder_ViewBinding implements Unbinder {
  private IndexHomeAdapter.ListHolder target;

  @UiThread
  public IndexHomeAdapter$ListHolder_ViewBinding(IndexHomeAdapter.ListHolder target, View source) {
    this.target = target;

    // The field recyclerView is bound to id recyclerViewList, and the type check fails if that
    // view is not a BaseRecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerViewList, "field 'recyclerView'", BaseRecyclerView.class);
    target.tv_pager = Utils.findRequiredView(source, R.id.tv_pager, "field 'tv_pager'");
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexHomeAdapter.ListHolder target = this.target;
    // Unbinding twice throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tv_pager = null;
  }
}
