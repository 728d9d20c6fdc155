// Stand-in for the ew SDK's TaskConfig: fixed settings, and the provider authority (the manifest repeats it).
package com.ew.sdk.task.util;

public class TaskConfig {

    public static boolean enabled = true;
    public static boolean forceShowTask;
    public static boolean showAdBanner = true;
    public static boolean showCoins = true;
    public static boolean openRemindDialog = true;
    public static String coinUnit = "coins";
    public static String rewardsIcon;
    public static float coinCurrency = 1f;
    public static int rewardsCount = 100;

    /** Whether a banner that leaves the window stops counting as showing. */
    public static boolean clearBannerOnDetach = true;

    /** The last banner's close was reported (reset when a banner is shown). */
    public static boolean bannerClosed;

    /** The settings are fixed here; nothing to load. */
    public static void init() {
    }

    public static class TaskProviderConfig {

        /** Same text as android:authorities of TaskContentProvider in AndroidManifest.xml. */
        public static final String authority = "com.colors.by.number.no.diamond.ew.task";

        /** Rows of one task id: checkUri + "/" + taskId. */
        public static final String checkUri = "content://" + authority + "/taskTb/taskId";
    }
}
