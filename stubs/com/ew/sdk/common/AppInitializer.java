// Stand-in for the ew SDK's AppInitializer: screen helpers, and setting the SDK context.
package com.ew.sdk.common;

import android.content.Context;
import android.content.res.Configuration;

import com.ew.sdk.plugin.SdkPlugins;

public class AppInitializer {

    public static void initialize(Context context) {
        SdkPlugins.init(context);
    }

    /** A pad is a screen whose smallest side is 600 dp or more. */
    public static boolean isPad(Context context) {
        Configuration config = context.getResources().getConfiguration();
        return config.smallestScreenWidthDp >= 600;
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
