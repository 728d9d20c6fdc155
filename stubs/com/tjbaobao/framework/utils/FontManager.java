// Replacement for the com.tjbaobao.framework class FontManager, written from the app's callers.
package com.tjbaobao.framework.utils;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Sets a typeface on TextViews (recursively for a layout); a null typeface changes nothing. */
public class FontManager {

    public static void changeFonts(Activity activity, Typeface typeface) {
        if (typeface != null && activity.getWindow() != null) {
            changeFont(activity.getWindow().getDecorView(), typeface);
        }
    }

    public static void changeFonts(ViewGroup root, Typeface typeface) {
        changeFont(root, typeface);
    }

    public static void changeFont(View view, Typeface typeface) {
        if (typeface == null || view == null) {
            return;
        }
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                changeFont(group.getChildAt(i), typeface);
            }
        }
    }
}
