// Stand-in for the maker's ad SDK (com.ixtafen.lib.ad.controller.AdControllerA): the app's ad pacing settings; nothing reads them here, as no ad is shown.
package com.ixtafen.lib.ad.controller;

public abstract class AdControllerA {

    public abstract CtrlConfig onGetDefConfig();

    public abstract int onGetLevelNum();

    public static class CtrlConfig {
        public InsCtrl insCtrl;

        /** Interstitial pacing, in seconds. */
        public static class InsCtrl {
            public int cdTime;
            public int firstCdTime;
        }
    }
}
