/*
 * Binds the six views of an IndexTopAdapter.Holder from the banner layout and later clears them.
 * Each field is looked up by id in the source view, and a missing view or a wrong type fails with
 * a message naming that field. unbind nulls the same fields and throws if it is called again after
 * the first time.
 */
package com.ixtafen.color.crystal.tinting.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.ui.BaseImageView;

public class IndexTopAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; null after unbind, which marks the bindings as cleared.
   */
  private IndexTopAdapter.Holder target;

  @UiThread
  public IndexTopAdapter$Holder_ViewBinding(IndexTopAdapter.Holder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.native_ad_title, "field 'tvTitle'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.native_ad_image, "field 'ivImage'", BaseImageView.class);
    target.rlIndex = Utils.findRequiredView(source, R.id.native_ad_background, "field 'rlIndex'");
    target.llIndex = Utils.findRequiredViewAsType(source, R.id.ll_index, "field 'llIndex'", LinearLayout.class);
    target.tvPlay = Utils.findRequiredViewAsType(source, R.id.native_ad_button, "field 'tvPlay'", TextView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexTopAdapter.Holder target = this.target;
    // A repeated unbind call fails here rather than nulling fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes every later unbind call hit the check above.
    this.target = null;

    target.tvTitle = null;
    target.ivImage = null;
    target.rlIndex = null;
    target.llIndex = null;
    target.tvPlay = null;
    target.cardView = null;
  }
}
