/*
 * Connects IndexGameFreeFragment to its inflated view by looking up the required recyclerView and
 * refreshLayout and storing them in the fragment's fields. unbind clears both fields and the
 * stored target, and a second call throws IllegalStateException.
 */
package com.ixtafen.color.crystal.tinting.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtafen.color.crystal.tinting.R;
import com.tjbaobao.framework.ui.BaseRecyclerView;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

public class IndexGameFreeFragment_ViewBinding implements Unbinder {
  private IndexGameFreeFragment target;

  @UiThread
  public IndexGameFreeFragment_ViewBinding(IndexGameFreeFragment target, View source) {
    this.target = target;

    // The lookup searches the view passed in, which the fragment supplies as its inflated root
    // through ButterKnife.bind.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", BaseRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmoothRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexGameFreeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
