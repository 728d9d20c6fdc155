/*
 * Binds the five item views of an IndexFragment.HolderList from a given root view into the
 * holder's fields, and clears them again on unbind. Each lookup throws if the id is missing or the
 * view has the wrong type.
 */
package com.ixtafen.color.crystal.tinting.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtafen.color.crystal.tinting.R;
import com.tjbaobao.framework.ui.base.BaseImageView;

public class IndexFragment$HolderList_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private IndexFragment.HolderList target;

  @UiThread
  public IndexFragment$HolderList_ViewBinding(IndexFragment.HolderList target, View source) {
    this.target = target;

    target.ll_index = Utils.findRequiredView(source, R.id.ll_index, "field 'll_index'");
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", BaseImageView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
    target.ivFreeType = Utils.findRequiredViewAsType(source, R.id.iv_free_type, "field 'ivFreeType'", ImageView.class);
    target.ivLayer = Utils.findRequiredViewAsType(source, R.id.iv_layer_type, "field 'ivLayer'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexFragment.HolderList target = this.target;
    // A second unbind finds target null and throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_index = null;
    target.ivImage = null;
    target.cardView = null;
    target.ivFreeType = null;
    target.ivLayer = null;
  }
}
