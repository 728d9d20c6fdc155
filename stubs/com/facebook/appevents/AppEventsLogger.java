// Stand-in for Facebook app events (com.facebook.appevents.AppEventsLogger): records nothing.
package com.facebook.appevents;

import android.content.Context;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Events and purchases are dropped here, whereas Facebook's logger sends them.
 */
public class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
    }

    public void logPurchase(BigDecimal amount, Currency currency) {
    }
}
