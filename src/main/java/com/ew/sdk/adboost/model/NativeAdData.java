/*
 * Wraps one SelfAdData so an app can draw a native ad itself: getters expose text, icon and coin
 * values, and each returns null or 0 when no ad is set. getImageUrl randomly picks an image of the
 * requested type and remembers it. adClick then copies that image's url into selfAdData.res before
 * handling the click, so the image last returned is the one attributed. The placement given to
 * setSelfAdData decides which page the click event is reported under.
 */
package com.ew.sdk.adboost.model;

import android.content.Context;
import android.widget.ImageView;

import com.ew.sdk.common.ImageLoader;
import com.ew.sdk.common.Logger;
import com.ew.sdk.adboost.AdConstants;
import com.ew.sdk.adboost.SelfConfig;
import com.ew.sdk.adboost.handler.AdClickHandler;
import com.ew.sdk.adboost.handler.AdEventReporter;
import com.ew.sdk.plugin.PluginConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class NativeAdData {


    /**
     * Can be null when the repository had no ad; every accessor checks for that.
     */
    private SelfAdData selfAdData;

    /**
     * Image chosen by the latest getImageUrl call; null until then or when no image matched.
     */
    private SelfImageInfo imageInfo;

    private String placement;

    /**
     * 获得奖励的金币数
     */
    public float getCoins() {
        // Coins scaled by the configured currency, e.g. 50 coins × 0.1 = 5.0. Returns 0 when no
        // selfAdData is set.
        if (selfAdData == null) {
            return 0;
        }
        return selfAdData.coins * SelfConfig.coinCurrency;
    }

    /**
     * 上报点击事件
     */
    public void adClick(Context ctx) {
        if (selfAdData == null) {
            return;
        }
        // Stores the raw imgurl, not the resolved url returned by getImageUrl.
        if (imageInfo != null) {
            selfAdData.res = imageInfo.imgurl;
        }
        try {
            // The click is always handled as PAGE_NATIVE_AD. The event report follows placement,
            // and a placement matching neither constant sends no report.
            AdClickHandler.click(ctx, selfAdData, AdConstants.PAGE_NATIVE_AD);

            if (SelfConfig.dataAgentEnabled) {
                if(AdConstants.PAGE_SELF_NATIVE_LIST.equals(placement)){
                    AdEventReporter.report(AdConstants.PAGE_SELF_NATIVE_LIST, null, AdEventReporter.CLICK,
                            selfAdData);
                } else if (AdConstants.PAGE_NATIVE_AD.equals(placement)) {
                    AdEventReporter.report(AdConstants.PAGE_NATIVE_AD, null, AdEventReporter.CLICK,
                            selfAdData);
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }

    }

    /**
     * 加载图片（原生广告图片）
     *
     * @param v   ad image
     * @param res image url
     */
    public void loadImage(ImageView v, String res) {
        if(selfAdData != null){
            // This overwrites res; a later adClick overwrites it again if an image was picked.
            selfAdData.res = res;
        }
        ImageLoader.getInstance().load(res, v);
    }

    /**
     * 获得图片资源所在url
     */
    public String getImageUrl() {
        return getImageUrl("l");
    }

    public String getImageUrl(String size) {
        // Each call picks again at random, so repeated calls may return different urls, and
        // adClick uses the latest pick.
        imageInfo = pickImage(size);
        if (imageInfo != null) {
            return PluginConfig.resolve(PluginConfig.imgUrlKey, imageInfo.imgurl);
        } else {
            return null;
        }
    }

    /**
     * 获得广告标题
     */
    public String getTitle() {
        if (selfAdData != null) {
            return selfAdData.title;
        }
        return null;
    }

    /**
     * 获得广告大文本
     */
    public String getLDesc() {
        if (selfAdData != null) {
            return selfAdData.ldesc;
        }
        return null;
    }

    /**
     * 获得广告小文本
     */
    public String getSDesc() {
        if (selfAdData != null) {
            return selfAdData.sdesc;
        }
        return null;
    }

    public String getIconUrl() {
        if (selfAdData != null) {
            return selfAdData.iconurl;
        }
        return null;
    }

    public void setSelfAdData(SelfAdData selfAdData, String placement) {
        this.selfAdData = selfAdData;
        this.placement = placement;
    }

    private SelfImageInfo pickImage(String type) {
        if (selfAdData == null) {
            return null;
        }

        List<SelfImageInfo> imageInfoList = new ArrayList<>();

        if(selfAdData.img != null && selfAdData.img.size() > 0){
            for (SelfImageInfo item : selfAdData.img) {
                // type must not be null, since equals is called on it.
                if (type.equals(item.imgtype)) {
                    imageInfoList.add(item);
                }
            }
        }

        if (imageInfoList.size() > 0) {
            // For example, with 3 matching images nextInt(3) picks index 0, 1 or 2.
            return imageInfoList.get(new Random().nextInt(imageInfoList.size()));
        }
        return null;
    }

}
