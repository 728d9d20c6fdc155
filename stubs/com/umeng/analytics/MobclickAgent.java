// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): records nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Umeng's real agent, unlike these empty methods, reports analytics.
 */
public final class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
    }

    public static void reportError(Context context, String error) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
