/*
 * Holder that pairs a floating button's ImageView with its ValueAnimator and two int settings, all
 * exposed through plain getters and setters.
 */
package com.ixtafen.color.crystal.tinting.model;

import android.animation.ValueAnimator;
import android.widget.ImageView;

/**
 * <h2>FloatingButtonInfo</h2><br>
 * 悬浮球信息对象
 */
public class FloatingButtonInfo {

    private ValueAnimator valueAnimator;
    private ImageView view;
    private int ground = 0;
    /**
     * bgType starts at -1 and ground at 0, so a bgType of -1 means setBgType has not been called,
     * unless -1 was set explicitly.
     */
    private int bgType = -1;

    public int getBgType() {
        return bgType;
    }

    public int getGround() {
        return ground;
    }

    public ValueAnimator getValueAnimator() {
        return valueAnimator;
    }

    public ImageView getView() {
        return view;
    }

    public void setBgType(int bgType) {
        this.bgType = bgType;
    }

    public void setGround(int ground) {
        this.ground = ground;
    }

    public void setValueAnimator(ValueAnimator valueAnimator) {
        this.valueAnimator = valueAnimator;
    }

    public void setView(ImageView view) {
        this.view = view;
    }
}
