/*
 * Attaches the image, card and title views of a theme row to ThemeMoreAdapter.Holder by id. Each
 * view is checked against its expected type, so a layout mismatch throws when the row is created.
 * unbind clears the target reference and all three fields. A second call throws
 * IllegalStateException because the reference is already null.
 */
package com.ixtafen.color.crystal.tinting.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtafen.color.crystal.tinting.R;

public class ThemeMoreAdapter$Holder_ViewBinding implements Unbinder {
  private ThemeMoreAdapter.Holder target;

  @UiThread
  public ThemeMoreAdapter$Holder_ViewBinding(ThemeMoreAdapter.Holder target, View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeMoreAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.cardView = null;
    target.tvText = null;
  }
}
