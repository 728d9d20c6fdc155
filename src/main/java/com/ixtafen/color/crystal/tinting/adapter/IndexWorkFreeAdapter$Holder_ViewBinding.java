/*
 * Binds the five views of an IndexWorkFreeAdapter.Holder by id from the item view and releases
 * them again. A missing view, or an image view of the wrong type, fails with a message naming the
 * field. unbind nulls the fields and throws if it is called a second time.
 */
package com.ixtafen.color.crystal.tinting.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtafen.color.crystal.tinting.R;

public class IndexWorkFreeAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; set to null by unbind.
   */
  private IndexWorkFreeAdapter.Holder target;

  @UiThread
  public IndexWorkFreeAdapter$Holder_ViewBinding(IndexWorkFreeAdapter.Holder target, View source) {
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
    IndexWorkFreeAdapter.Holder target = this.target;
    // This check makes a second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.ivIcon = null;
    target.cardView = null;
    target.constraintLayout = null;
    target.flIndex = null;
  }
}
