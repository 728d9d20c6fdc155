// Stand-in for Adjust analytics (com.adjust.sdk.AdjustEvent): an event token, which is never sent.
package com.adjust.sdk;

public class AdjustEvent {
    private final String eventToken;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }
}
