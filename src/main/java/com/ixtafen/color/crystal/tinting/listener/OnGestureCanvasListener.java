/*
 * Gesture listener base that leaves single-finger moves and touch-up empty and requires subclasses
 * to handle value, scale and rotation updates.
 */
package com.ixtafen.color.crystal.tinting.listener;

public abstract class OnGestureCanvasListener extends OnGestureListener {

    @Override
    public void onSingleMove(float mx, float my, float dx, float dy) {

    }

    public abstract void onUpdateValue(float value, float scale, float rotation);
    @Override
    public void onTouchUp(int num) {

    }
}
