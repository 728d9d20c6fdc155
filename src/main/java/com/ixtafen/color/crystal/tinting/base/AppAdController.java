/*
 * Gives the ad controller its default config: an interstitial control whose first cooldown and
 * regular cooldown are both 30. The level count it reports is the stored game play counter.
 */
package com.ixtafen.color.crystal.tinting.base;

import com.ixtafen.color.crystal.tinting.utils.GameConfigUtil;
import com.ixtafen.lib.ad.controller.AdControllerA;

class AppAdController extends AdControllerA {
    final Application application;

    AppAdController(Application application) {
        this.application = application;
    }

    @Override
    public CtrlConfig onGetDefConfig() {
        CtrlConfig config = new CtrlConfig();

        CtrlConfig.InsCtrl insCtrl = new CtrlConfig.InsCtrl();
        config.insCtrl = insCtrl;
        insCtrl.cdTime = 30;
        insCtrl.firstCdTime = 30;

        return config;
    }

    @Override
    public int onGetLevelNum() {
        return GameConfigUtil.GAME_PLAY_COUNT.value();
    }
}
