/*
 * Text view that only forwards its constructors and setText to AppCompatTextView, adding no
 * behaviour; TextView routes the one-argument setText through this two-argument form.
 */
package com.ixtafen.color.crystal.tinting.ui;

import android.content.Context;
import android.util.AttributeSet;

public class EyeTextView extends androidx.appcompat.widget.AppCompatTextView {
    public EyeTextView(Context context) {
        super(context);
    }

    public EyeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EyeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }
}
