// Stand-in for the maker's SdkX (com.ixtafen.sdkx.LaunchAction): the steps of the launch flow.
package com.ixtafen.sdkx;

public enum LaunchAction {
    SHOW_POLICY,
    CHECK_PERMISSIONS,
    LOGIN,
    CHECK_GAME_TIME
}
