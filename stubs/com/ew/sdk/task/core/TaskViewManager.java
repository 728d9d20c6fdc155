// Stand-in for the ew SDK's TaskViewManager: sets up the WebView of a banner, native or interstitial task
// view and gives its page the OfferBridge (OfferModule).
package com.ew.sdk.task.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ew.sdk.common.bridge.BridgeManager;
import com.ew.sdk.task.jsmodule.OfferModule;

public class TaskViewManager {

    public static final String OFFER_BRIDGE = "OfferBridge";

    private static final TaskViewManager INSTANCE = new TaskViewManager();

    public static TaskViewManager getInstance() {
        return INSTANCE;
    }

    /** close, when given, is shown (the layout hides it); container is the view around the WebView. */
    @SuppressLint("SetJavaScriptEnabled")
    public void bindViews(Activity activity, WebView webView, ImageView close, View container) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        BridgeManager bridges = BridgeManager.getInstance();
        if (!bridges.has(OFFER_BRIDGE)) {
            bridges.bridge(OFFER_BRIDGE).register(OfferModule.class);
        }
        bridges.attach(activity, webView);
        if (close != null) {
            close.setVisibility(View.VISIBLE);
        }
    }
}
