/*
 * Binds the single nested list of a texture-group row to TextureChooseAdapter.Holder.recyclerView.
 * It throws if the id is missing or the view is not a TextureChooseItemView, and unbind nulls the
 * field again.
 */
package com.ixtafen.color.crystal.tinting.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.ui.TextureChooseItemView;

public class TextureChooseAdapter$Holder_ViewBinding implements Unbinder {
  private TextureChooseAdapter.Holder target;

  @UiThread
  public TextureChooseAdapter$Holder_ViewBinding(TextureChooseAdapter.Holder target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", TextureChooseItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextureChooseAdapter.Holder target = this.target;
    // The first unbind leaves target null, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
