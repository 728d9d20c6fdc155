package com.ixtafen.color.crystal.tinting.model;

/**
 * A circle found in SVG path data: centre and radius.
 */
public class Circle {
    public final float x;
    public final float y;
    public final float r;

    public Circle(float x, float y, float r) {
        this.x = x;
        this.y = y;
        this.r = r;
    }
}
