/*
 * Interpolates points linearly for property animations of PointF values.
 */
package com.ixtafen.color.crystal.tinting.utils;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class PointFEvaluator implements TypeEvaluator<PointF> {

    /**
     * The same instance is overwritten and returned on every call, so copy it before keeping a
     * value.
     */
    final PointF pointF = new PointF();

    @Override
    public PointF evaluate(float fraction, PointF startValue, PointF endValue) {

        float x = startValue.x + (endValue.x - startValue.x) * fraction;
        float y = startValue.y + (endValue.y - startValue.y) * fraction;
        pointF.set(x, y);
        return pointF;
    }

}
