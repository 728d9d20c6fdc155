/*
 * Shows a colour wheel linked to saturation/value and opacity bars. Each showing starts from the
 * last colour picked, and the final colour is reported through onColor when the dialog closes.
 */
package com.ixtafen.color.crystal.tinting.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;

import com.ixtafen.color.crystal.tinting.R;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;

public class ColorChooseDialog extends BaseDialog implements ColorPicker.OnColorChangedListener {
    private ColorPicker picker;
    /**
     * Starts as white. It is overwritten on every dismiss, so the next show reopens at the
     * previous pick.
     */
    private int color=Color.WHITE;
    public ColorChooseDialog(@NonNull Context context) {
        super(context, R.layout.dialog_color_choose_layout);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // The colour is read once at dismiss time; onColorChanged is empty, so intermediate
        // changes are not tracked.
        color=picker.getColor();
        onColor(color);
    }

    @Override
    public void onInitView(View view) {
        picker=findViewById(R.id.picker);


        SVBar svBar=findViewById(R.id.svbar);
        OpacityBar opacityBar=findViewById(R.id.opacitybar);
        picker.addSVBar(svBar);
        picker.addOpacityBar(opacityBar);

        picker.setOnColorChangedListener(this);
        picker.setShowOldCenterColor(true);
    }
    @Override
    public void show() {
        super.show();
        // Both the current and the old centre get the same value, so the old-centre half keeps
        // showing the colour the dialog opened with.
        picker.setColor(color);
        picker.setOldCenterColor(color);
    }

    /**
     * Subclass hook that receives the chosen ARGB int; the default does nothing.
     */
    protected void onColor(int color){}
    @Override
    public void onColorChanged(int color) {

    }
}
