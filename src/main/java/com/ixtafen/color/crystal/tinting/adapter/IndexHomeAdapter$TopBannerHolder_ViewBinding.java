/*
 * ButterKnife binding for IndexHomeAdapter.TopBannerHolder: the constructor fetches the banner
 * list from the item view and assigns it to the holder, and unbind nulls that field so the holder
 * drops the view.
 */
package com.ixtafen.color.crystal.tinting.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.ui.ViewPagerRecyclerView;

public class IndexHomeAdapter$TopBannerHolder_ViewBinding implements Unbinder {
  private IndexHomeAdapter.TopBannerHolder target;

  @UiThread
  public IndexHomeAdapter$TopBannerHolder_ViewBinding(IndexHomeAdapter.TopBannerHolder target,
      View source) {
    this.target = target;

    // The field recyclerView maps to id recyclerViewTop and must be a ViewPagerRecyclerView, or
    // the required lookup fails.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerViewTop, "field 'recyclerView'", ViewPagerRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexHomeAdapter.TopBannerHolder target = this.target;
    // Unbinding twice throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
