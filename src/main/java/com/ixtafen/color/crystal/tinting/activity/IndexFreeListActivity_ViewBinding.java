/*
 * Connects IndexFreeListActivity to its layout. It looks up the required recyclerView, stores it
 * in the activity's field, and wires the iv_back view to onBackClick through a debouncing click
 * listener. unbind reverses this once by clearing the field and the listener, and a second call
 * throws.
 */
package com.ixtafen.color.crystal.tinting.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtafen.color.crystal.tinting.R;
import com.tjbaobao.framework.ui.BaseRecyclerView;

public class IndexFreeListActivity_ViewBinding implements Unbinder {
  private IndexFreeListActivity target;

  /**
   * Holds the back view so unbind can remove its click listener.
   */
  private View view7f0b029e;

  @UiThread
  public IndexFreeListActivity_ViewBinding(IndexFreeListActivity target) {
    // With no root view given, the lookup starts from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IndexFreeListActivity_ViewBinding(final IndexFreeListActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", BaseRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    view7f0b029e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexFreeListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    view7f0b029e.setOnClickListener(null);
    view7f0b029e = null;
  }
}
