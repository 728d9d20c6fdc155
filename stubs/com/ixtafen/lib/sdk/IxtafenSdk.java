// Stand-in for the maker's SDK entry (com.ixtafen.lib.sdk.IxtafenSdk): no service behind it; life-cycle calls and privacy consent are accepted and do nothing.
package com.ixtafen.lib.sdk;

import android.app.Activity;
import android.app.Application;

public final class IxtafenSdk {

    private IxtafenSdk() {
    }

    public static void init(Application application) {
    }

    public static void onCreate(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void agreePrivacy(Activity activity) {
    }

    /** The feedback service is not here: nothing is shown. */
    public static void showFeedbackDialog(Activity activity) {
    }
}
