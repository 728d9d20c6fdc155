// Replacement for the com.tjbaobao.framework class Equation, written from the app's callers.
package com.tjbaobao.framework.utils;

/** Plane geometry. */
public class Equation {

    public static double getDistanceBy2Dot(double x1, double y1, double x2, double y2) {
        return Math.hypot(x2 - x1, y2 - y1);
    }
}
