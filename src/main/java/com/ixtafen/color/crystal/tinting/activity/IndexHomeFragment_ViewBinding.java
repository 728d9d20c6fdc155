/*
 * Links IndexHomeFragment's recyclerViewHome field to the view with that id in the given root, and
 * fails if the view is missing or of another type. unbind clears both the field and the stored
 * target.
 */
package com.ixtafen.color.crystal.tinting.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.ui.HomeRecyclerView;

public class IndexHomeFragment_ViewBinding implements Unbinder {
  private IndexHomeFragment target;

  @UiThread
  public IndexHomeFragment_ViewBinding(IndexHomeFragment target, View source) {
    this.target = target;

    target.recyclerViewHome = Utils.findRequiredViewAsType(source, R.id.recyclerViewHome, "field 'recyclerViewHome'", HomeRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexHomeFragment target = this.target;
    // Since the target is cleared below, a second call to unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewHome = null;
  }
}
