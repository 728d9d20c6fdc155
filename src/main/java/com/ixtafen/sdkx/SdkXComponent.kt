/*
 * An interface whose every method has a default body, so an implementation overrides only what its
 * channel needs. The defaults report success or do nothing: blank strings for channel, unique id
 * and online parameters, game time always allowed, network always available and no ad card.
 * Callbacks such as launchFlow, exit and showRealNameAuthDialog are called straight away, so
 * callers keep going without an implementation.
 */
package com.ixtafen.sdkx

import android.app.Activity
import android.content.Context

import androidx.appcompat.app.AppCompatActivity

interface SdkXComponent {

    /**
     * 获取当前游戏的渠道
     */
    fun getChannel() = ""

    /**
     * 获取游戏在某个渠道下的唯一标识
     */
    fun getUniqueId() = ""

    /**
     * 是否游戏时间
     */
    fun isGameTime() = true

    //---------SdkXEventsAdapters-----------

    fun trackEvent(endPoint: EventEndPoint, key: String, params: Map<String, Any>?) {}

    fun setUserProperty(endPoint: EventEndPoint, key: String, value: Any) {}

    //---------SdkXPurchaseAdapters-----------

    fun verifyPurchase(purchase: Purchase) {}

    //---------SdkXApplicationAdapters-----------

    fun launchFlow(activity: AppCompatActivity, actions: List<LaunchAction>? = null, callback: (LaunchAction, Boolean) -> Unit) {
        // Only one action is reported as done: CHECK_GAME_TIME when no list is given, otherwise
        // the last entry. For [A, B] this calls callback(B, true) once, and A is never reported.
        if (actions.isNullOrEmpty()) {
            callback(LaunchAction.CHECK_GAME_TIME, true)
        } else {
            callback(actions[actions.size - 1], true)
        }
    }

    fun checkGameTime(context: Context, onExit: () -> Unit): Boolean {
        // By default onExit is never called.
        return false
    }

    fun checkNetworkAvailable(activity: Activity): Boolean {
        return true
    }

    //---------SdkXActivityAdapters-----------

    fun exit(activity: Activity, onExit: () -> Unit) {
        // By default onExit runs at once, with nothing shown to the user first.
        onExit()
    }

    fun getOnlineParam(key: String): String {
        return ""
    }

    fun showRateDialog(activity: Activity, showToast: Boolean) {

    }

    fun showPrivatePolicy(activity: Activity) {

    }

    fun showTerms(activity: Activity) {

    }

    fun showSchoolAgeDialog(activity: Activity, defaultAge: Int, onDismiss: () -> Unit) {

    }

    fun showFeedback() {

    }

    fun showRealNameAuthDialog(activity: Activity, callback: (success: Boolean, end: Boolean) -> Unit) {
        // Reports success and end together, so a caller waiting for the flow to end goes on at
        // once.
        callback(true, true)
    }

    fun hasAdCard() = false

    fun showAdCard(eventParams: Map<String, Any>) {

    }
}
