/*
 * String keys for the places a task can be shown; TaskAgent passes the banner, native and
 * interstitial keys to TaskManager.hasTaskData.
 */
package com.ew.sdk.task;

public class TaskShowLocationType {

    /**
     * SDK ICON
     */
    public static final String SDK_ICON = "sdk_icon";

    /**
     * SDK BANNER
     */
    public static final String SDK_BANNER = "sdk_banner";

    /**
     * SDK EXIT
     */
    public static final String SDK_EXIST = "sdk_exit";

    /**
     * SDK NATIVE
     */
    public static final String SDK_NATIVE = "sdk_native";

    /**
     * SDK INTERSTITIAL
     */
    public static final String SDK_INTERSTITIAL = "sdk_inter";

    /**
     * 弹窗
     */
    public static final String POP_WINDOW = "popwindow";
}
