// Replacement for the com.tjbaobao.framework class SVGUtil, written from the app's callers.
package com.tjbaobao.framework.utils;

/** Empty base of the app's AppSVGUtil, which declares all of its own members. */
public class SVGUtil {

    public SVGUtil() {
    }
}
