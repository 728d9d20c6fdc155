// Stand-in for the maker's ad SDK (com.ixtafen.lib.ad.IxtafenAd): no ad network here, so there is never a banner or a video.
package com.ixtafen.lib.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ixtafen.lib.ad.adapter.SdkXAdapter;
import com.ixtafen.lib.ad.controller.AdControllerA;
import com.ixtafen.lib.ad.info.AdInfo;
import com.ixtafen.lib.ad.info.SceneInfo;

public final class IxtafenAd {

    private IxtafenAd() {
    }

    public static void setAdAdapter(SdkXAdapter adapter) {
    }

    public static void setAdController(AdControllerA controller) {
    }

    public static boolean canShowAd(Activity activity, String type) {
        return false;
    }

    public static boolean hasBanner(Activity activity) {
        return false;
    }

    public static void showBanner(Activity activity, ViewGroup container) {
    }

    public static int getBannerHeight(Context context) {
        return 0;
    }

    public static boolean hasVideo(Context context) {
        return false;
    }

    /**
     * No video can be shown: returns false and never calls the callback.
     */
    public static boolean showVideo(Context context, SceneInfo sceneInfo, OnAdVideoCallback<AdInfo> callback) {
        return false;
    }
}
