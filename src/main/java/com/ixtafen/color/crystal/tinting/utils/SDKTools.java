/*
 * Holds configuration key names and sizes the banner ad container. When shown, the container's
 * height is set to IxtafenAd's banner height and it becomes visible; otherwise it is set to GONE.
 */
package com.ixtafen.color.crystal.tinting.utils;

import android.view.View;
import android.widget.LinearLayout;

import com.ixtafen.lib.ad.IxtafenAd;
import com.tjbaobao.framework.utils.DeviceUtil;

public class SDKTools {
	public static final String KEY_BANNER_AD ="banner_ad";
	public static final String KEY_INTERSTITIAL_AD ="interstitial_ad";
	public static final String KEY_LIST_AD_MAX_COUNT ="list_ad_max_count";
	public static final String KEY_LOGIN_COINS ="login_coins";
	public static final String KEY_VEDIO_COINS ="vedio_coins";
	public static final String KEY_RANDOM_COINS ="random_coins";
	public static final String KEY_GIFT ="gift";


	/**
	 * 初始化ad banner外框
	 */
	public static <V extends LinearLayout>void initADBarHeight(V ll,boolean isShow){
		if(isShow){
			DeviceUtil.getScreenHeight();
			// The cast requires the container's layout params to be LinearLayout.LayoutParams.
			LinearLayout.LayoutParams lp= (LinearLayout.LayoutParams) ll.getLayoutParams();
            lp.height=IxtafenAd.getBannerHeight(ll.getContext());
			ll.setLayoutParams(lp);
			ll.setVisibility(View.VISIBLE);
		}else {
			ll.setVisibility(View.GONE);
		}
	}

}
