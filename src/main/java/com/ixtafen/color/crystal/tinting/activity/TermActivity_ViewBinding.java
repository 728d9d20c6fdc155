/*
 * Binds TermActivity's WebView field from a view tree and clears it in unbind. There are no click
 * bindings, so only the field is handled.
 */
package com.ixtafen.color.crystal.tinting.activity;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtafen.color.crystal.tinting.R;

public class TermActivity_ViewBinding implements Unbinder {
  private TermActivity target;

  @UiThread
  public TermActivity_ViewBinding(TermActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TermActivity_ViewBinding(TermActivity target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // unbind works once, because target is nulled on the first call and a second call throws.
        TermActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
    }
}
