/*
 * Binds the list and refresh layout views by id onto an IndexThemeListActivity and clears them
 * again on unbind. The one-argument constructor uses the window's decor view as the search root.
 * Lookups through findRequiredViewAsType fail if a view is missing or has the wrong type.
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

public class IndexThemeListActivity_ViewBinding implements Unbinder {
  private IndexThemeListActivity target;

  @UiThread
  public IndexThemeListActivity_ViewBinding(IndexThemeListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IndexThemeListActivity_ViewBinding(IndexThemeListActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", BaseRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmoothRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexThemeListActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
