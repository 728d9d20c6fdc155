// Stand-in for the maker's rate dialog (com.ixtafen.dialog.rate.IxtafenRateUtil, a Kotlin object): uses the rate
// dialog default of com.ixtafen.sdkx.SdkXComponent, which shows nothing.
package com.ixtafen.dialog.rate;

import android.app.Activity;

import com.ixtafen.sdkx.SdkXComponent;

public final class IxtafenRateUtil {

    public static final IxtafenRateUtil INSTANCE = new IxtafenRateUtil();

    private final SdkXComponent component = new SdkXComponent() {
    };

    private IxtafenRateUtil() {
    }

    /** Asks for a rating after the given number of plays, without a toast. */
    public void checkAndShow(int playCount, Activity activity) {
        component.showRateDialog(activity, false);
    }
}
