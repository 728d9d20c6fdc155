/*
 * Binds the texture image and the selection mark of a texture item row to
 * TextureItemAdapter.Holder, throwing if either id is missing or is not an ImageView. unbind
 * clears the target reference before the fields, so a second call throws IllegalStateException
 * instead of clearing twice.
 */
package com.ixtafen.color.crystal.tinting.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtafen.color.crystal.tinting.R;

public class TextureItemAdapter$Holder_ViewBinding implements Unbinder {
  private TextureItemAdapter.Holder target;

  @UiThread
  public TextureItemAdapter$Holder_ViewBinding(TextureItemAdapter.Holder target, View source) {
    this.target = target;

    target.ivTexture = Utils.findRequiredViewAsType(source, R.id.ivTexture, "field 'ivTexture'", ImageView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.ivSelect, "field 'ivSelect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextureItemAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTexture = null;
    target.ivSelect = null;
  }
}
