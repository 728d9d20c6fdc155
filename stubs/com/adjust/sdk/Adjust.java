// Stand-in for Adjust analytics (com.adjust.sdk.Adjust): records nothing.
package com.adjust.sdk;

public final class Adjust {

    private Adjust() {
    }

    public static void trackEvent(AdjustEvent event) {
    }
}
