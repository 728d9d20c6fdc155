/*
 * ButterKnife binding for IndexFreeListAdapter.Holder: the constructor looks up five views by id
 * in the item view and assigns them to the holder's fields, failing if a required id is absent,
 * and unbind clears those fields so the holder no longer references the views.
 */
package com.ixtafen.color.crystal.tinting.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtafen.color.crystal.tinting.R;

public class IndexFreeListAdapter$Holder_ViewBinding implements Unbinder {
  private IndexFreeListAdapter.Holder target;

  @UiThread
  public IndexFreeListAdapter$Holder_ViewBinding(IndexFreeListAdapter.Holder target, View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.cardView = Utils.findRequiredView(source, R.id.cardView, "field 'cardView'");
    target.constraintLayout = Utils.findRequiredView(source, R.id.constraintLayout, "field 'constraintLayout'");
    target.flIndex = Utils.findRequiredView(source, R.id.flIndex, "field 'flIndex'");
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexFreeListAdapter.Holder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.ivIcon = null;
    target.cardView = null;
    target.constraintLayout = null;
    target.flIndex = null;
  }
}
