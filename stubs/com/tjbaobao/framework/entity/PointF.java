// Replacement for the com.tjbaobao.framework class PointF, written from the app's callers.
package com.tjbaobao.framework.entity;

/** A plain float point. */
public class PointF {

    public float x;
    public float y;

    public PointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
