/*
 * Acts as the static entry point for the SDK's own ad business: host activities forward lifecycle
 * calls here, and apps call it to show offers, recommended apps, push notices, floating icons,
 * exit dialogs and native ad data. onCreate does one-time setup guarded by isInit, and shared
 * settings live in SelfConfig static fields and SdkPlugins.storage. Every offer call passes the
 * same gates in order (plugins disabled, network, permission check, SelfAdCache switch). It then
 * routes by PluginConfig.taskMode: mode 1 goes to TaskAgent and any other value goes to OfferAd.
 * Display calls that touch views are posted with runOnUiThread.
 */
package com.ew.sdk.adboost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ew.sdk.common.AdPermissionChecker;
import com.ew.sdk.common.ClassChecker;
import com.ew.sdk.common.Logger;
import com.ew.sdk.adboost.callback.ExitCallback;
import com.ew.sdk.adboost.callback.IconCallback;
import com.ew.sdk.adboost.handler.ActiveTaskManager;
import com.ew.sdk.adboost.model.NativeAdData;
import com.ew.sdk.adboost.model.SelfAdCache;
import com.ew.sdk.adboost.model.SelfAdData;
import com.ew.sdk.adboost.model.SelfAdRepository;
import com.ew.sdk.plugin.MainThreadHelper;
import com.ew.sdk.plugin.PluginConfig;
import com.ew.sdk.plugin.SdkPlugins;
import com.ew.sdk.plugin.TaskActiveListener;
import com.ew.sdk.task.TaskAgent;
import com.ew.sdk.task.ui.TaskShowMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * 自有业务
 *
 */
public class SelfAgent {

	/**
	 * Holds the listener passed to setTaskActivedListener; kept static so it outlives any single
	 * activity.
	 */
	public static TaskActiveListener activeListener;
	/**
	 * Process-wide guard so the setup block in onCreate runs only on the first call, even when
	 * several activities forward onCreate.
	 */
	private static boolean isInit = false;

	public static void onCreate(Activity activity) {
		if (!isInit) {
			isInit = true;
			// Written once per process start, because it sits inside the isInit guard.
			SdkPlugins.storage.put("last_app_start_time",
					System.currentTimeMillis());
			
			// setPushEnable stores 1 for enabled and 2 for disabled, so a value of 0 or less
			// leaves SelfConfig.pushEnable unchanged; for example a stored 2 makes pushEnable
			// false.
			int pushEnable = SdkPlugins.storage.getInt("app_push_enable");
			if (pushEnable > 0) {
				SelfConfig.pushEnable = pushEnable==1;
			}
			// Only the intent of the first activity to reach onCreate decides fromNotify.
			Intent intent = activity.getIntent();
			if (intent != null) {
				SelfConfig.fromNotify = intent.getBooleanExtra(
						"push_intent_click", false);
				Logger.debug("from notify = " + SelfConfig.fromNotify);
			}

			ActiveTaskManager.start();

			try {
				// Derives a sibling class name from this package, e.g. "com.ew.sdk.adboost"
				// becomes "com.ew.sdk.data.DataAgent". Any exception is logged and leaves
				// dataAgentEnabled unchanged.
				String dataAgentCls = SelfAgent.class.getPackage().getName()
						.replace("adboost", "data.DataAgent");
				if (ClassChecker.exists(dataAgentCls)) {
					// This flag switches on event reporting in NativeAdData and TaskData.
					SelfConfig.dataAgentEnabled = true;
				}
			} catch (Exception e) {
				Logger.error(e);
			}
		}
		// Outside the guard, so the icon manager receives every activity's onCreate.
		IconManager.onCreate(activity);
	}

	public static void onResume(Activity activity) {
		// Restarts the active-task check with no listener each time an activity resumes, then lets
		// TaskShowMsg show any pending reward.
		ActiveTaskManager.start((TaskActiveListener) null);
		TaskShowMsg.rewardsTask(activity);
	}

	public static void onPause(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
		IconManager.onDestroy(activity);
	}

	/**
	 * 初始化自有业务数据
	 */
	public static void initData(Context context) {
		// Restores the ad cache from the last payload saved in storage.
		SelfAdCache.init(SdkPlugins.storage.getString("last_app_data"));
	}

	/**
	 * 给自有处理任务激活后的回调监听器
	 */
	public static void setTaskActivedListener(TaskActiveListener listener) {
		activeListener = listener;
	}

	/**
	 * 显示普通Offer
	 *
	 * @param taskType 类型
	 * @param page 页面
	 */
	public static void showOffer(int taskType, String page) {
		try {
			if (SdkPlugins.isDisabled()) {
				return;
			}
			// Passing isTask=true means that in task mode 1 TaskAgent.hasData gets a null page
			// instead of "popwindow".
			if (!hasOffer(taskType, true)) {
				Logger.debug("task !hasOffer");
				return;
			}

			// Mode 1 shows the task list; any other mode uses the OfferAd popup. Exceptions are
			// logged and swallowed.
			if (PluginConfig.taskMode == 1) {
				Logger.debug("show taskList");
				TaskAgent.showTaskList(MainThreadHelper.context, taskType, page);
			} else {
				OfferAd.getInstance().show(taskType);
			}
		} catch (Exception e) {
			Logger.error("showOffer error", e);
		}
	}

	/**
	 * 显示普通Offer
	 */
	public static void showOfferTask() {
		showOfferTask(0);
	}

	/**
	 * 显示普通Offer
	 *
	 * @param taskType 类型
	 */
	public static void showOfferTask(int taskType) {
		showOfferTask(taskType, null);
	}

	/**
	 * 显示普通Offer
	 *
	 * @param taskType 类型
	 * @param page 页面
	 */
	public static void showOfferTask(int taskType, String page) {
		try {
			if (SdkPlugins.isDisabled()) {
				return;
			}
			// isTask=false checks the "popwindow" source, which matches the dialog shown below.
			if (!hasOffer(taskType, false)) {
				return;
			}

			if (PluginConfig.taskMode == 1) {
				TaskAgent.showTaskByDialog(MainThreadHelper.context, taskType,
						page);
			} else {
				OfferAd.getInstance().showTask(taskType);
			}
		} catch (Exception e) {
			Logger.error("showOffer error", e);
		}
	}

	/**
	 * 显示指定任务的Offer
	 *
	 * @param taskType 类型
	 * @param page 页面
	 * @param id 指定的taskId
	 */
	public static void showOfferTask(int taskType, String page, String id) {
		try {
			if (SdkPlugins.isDisabled()) {
				return;
			}
			if (!hasOffer(taskType, false)) {
				return;
			}

			// The task id and page are used only in mode 1; the OfferAd path ignores both.
			if (PluginConfig.taskMode == 1) {
				TaskAgent.showTaskByDialog(MainThreadHelper.context, taskType,
						page, id);
			} else {
				OfferAd.getInstance().showTask(taskType);
			}
		} catch (Exception e) {
			Logger.error("showOffer error", e);
		}
	}

	/**
	 * 检查Offer是否存在
	 *
	 * @return true - 存在  false - 不存在
	 */
	public static boolean hasOffer() {
		return hasOffer(0);
	}

	/**
	 * 检查Offer是否存在
	 *
	 * @param taskType 类型
	 * @return true - 存在   false - 不存在
	 */
	public static boolean hasOffer(int taskType) {
		// Gives the same result as hasOffer(taskType, false), but without the debug logs.
		if (SdkPlugins.isDisabled()) {
			return false;
		}
		if (!PluginConfig.netEnabled) {
			return false;
		}

		// A true result from the permission check means the offer page is blocked.
		if (AdPermissionChecker.check(AdConstants.OFFER_PAGE, null, null)) {
			return false;
		}

		// Even when permitted, the cached server config can switch the offer page off.
		if (!SelfAdCache.getInstance()
				.isEnabled(AdConstants.OFFER_PAGE, null)) {
			Logger.error(AdConstants.LOG_TAG, AdConstants.OFFER_PAGE, null,
					"can't show self Ad");
			return false;
		}

		if (PluginConfig.taskMode == 1) {
			return TaskAgent.hasData(taskType, false, "popwindow");
		} else {
			return OfferAd.getInstance().hasOffer(taskType);
		}

	}
	/**
	 * 检查Offer是否存在
	 * 
	 * @param taskType 类型
	 * @param isTask   是否挂机
	 * @return true - 存在   false - 不存在
	 */
	public static boolean hasOffer(int taskType,boolean isTask) {
		if (SdkPlugins.isDisabled()) {
			return false;
		}
		if (!PluginConfig.netEnabled) {
			Logger.debug("task !hasNetConnection");
			return false;
		}
		
		if (AdPermissionChecker.check(AdConstants.OFFER_PAGE, null, null)) {
			Logger.debug("task !adCtrl");
			return false;
		}
		
		if (!SelfAdCache.getInstance()
				.isEnabled(AdConstants.OFFER_PAGE, null)) {
			Logger.error(AdConstants.LOG_TAG, AdConstants.OFFER_PAGE, null,
					"can't show self Ad");
			return false;
		}
		
		if (PluginConfig.taskMode == 1) {
			// isTask true queries with a null page; false queries the "popwindow" source.
			return TaskAgent.hasData(taskType, isTask, (!isTask ? "popwindow" : null));
		} else {
			return OfferAd.getInstance().hasOffer(taskType);
		}
		
	}

	/**
	 * 检查Offer是否存在
	 * 
	 * @param taskType 类型
	 * @param isTask   是否挂机
	 * @param page	   页面
	 * @return true - 存在   false - 不存在
	 */
	public static boolean hasOffer(int taskType,boolean isTask,String page) {
		if (SdkPlugins.isDisabled()) {
			return false;
		}
		if (!PluginConfig.netEnabled) {
			Logger.debug("task !hasNetConnection");
			return false;
		}

		if (AdPermissionChecker.check(AdConstants.OFFER_PAGE, null, null)) {
			Logger.debug("task !adCtrl");
			return false;
		}

		if (!SelfAdCache.getInstance()
				.isEnabled(AdConstants.OFFER_PAGE, null)) {
			Logger.error(AdConstants.LOG_TAG, AdConstants.OFFER_PAGE, null,
					"can't show self Ad");
			return false;
		}

		if (PluginConfig.taskMode == 1) {
			// The page is passed through unchanged; the OfferAd branch ignores both isTask and
			// page.
			return TaskAgent.hasData(taskType, isTask, page);
		} else {
			return OfferAd.getInstance().hasOffer(taskType);
		}

	}

	/**
	 * 显示推荐应用
	 */
	public static void showMore() {
		try {
			if (SdkPlugins.isDisabled()) {
				return;
			}
			// hasMore repeats the disabled check before asking MoreAd.
			if (hasMore()) {
				MoreAd.getInstance().show();
			}
		} catch (Exception e) {
			Logger.error("showMore error", e);
		}
	}

	/**
	 * 检查是否有推荐应用
	 * @return true - 存在  false - 不存在
	 */
	public static boolean hasMore() {
		if (SdkPlugins.isDisabled()) {
			return false;
		}
		return MoreAd.getInstance().hasMore();
	}

	/**
	 * 显示推荐应用，通知栏
	 */
	public static void showPush(Context context) {
		try {
			if (SdkPlugins.isDisabled()) {
				return;
			}
			PushAd.showOptPush(context);
		} catch (Exception e) {
			Logger.error("showPush error", e);
		}
	}

	/**
	 * 显示激活任务（Icon形式）
	 * @param x 按钮的x位置
	 * @param y 按钮的y位置
	 * @param showTime 显示时长
	 * @param showInterval 显示间隔
	 * @param callback 回调接口
	 */
	public static void showIcon(Activity activity, int x, int y, int showTime,
			int showInterval, IconCallback callback) {
		try {
			if (SdkPlugins.isDisabled()) {
				return;
			}
			// View work is posted to the UI thread.
			activity.runOnUiThread(new ShowIconRunnable(activity, x, y,
					showTime, showInterval, callback));
		} catch (Exception e) {
			Logger.error("showIcon error", e);
		}
	}

	/**
	 * 判断是否有自有图标
     */
	public static boolean hasIcon() {
		if (SdkPlugins.isDisabled()) {
			return false;
		}
		return IconManager.getInstance().hasIcon();
	}

	public static void hideIcon(Activity activity) {
		// Unlike showIcon, this runs even when SdkPlugins is disabled.
		activity.runOnUiThread(new HideIconRunnable());
	}

	/**
	 * 要在图标的点击事件中执行
	 */
	public static void iconClick() {
		try {
			IconAdView.adClick();
		} catch (Exception e) {
			Logger.error("iconClick error", e);
		}
	}

	public static void showExit(final Activity activity,
			ExitCallback exitCallback) {
		Logger.debug("hasShowExit=" + ExitStatus.shown);
		// The flag is read before posting, so a second call before the dialog sets
		// ExitStatus.shown can still post another runnable.
		if (ExitStatus.shown) {
			return;
		}
		activity.runOnUiThread(new ShowExitRunnable(activity, exitCallback));
	}

	/**
	 * 检测任务是否跟随展示
	 */
	public static boolean hasFollowTask() {
		return SelfAdRepository.hasFollowTask();
	}

	/**
	 * 检测是否有对应类型的任务
	 */
	public static boolean hasTask(String taskType) {
		return SelfAdRepository.hasTask(taskType);
	}

	/**
	 * 挂机任务点击
     */
	public static void clickTask(String taskId, int adCategory) {
		SelfAdRepository.clickTask(taskId, adCategory);
	}

	/**
	 * 获取原生广告数据对象
     */
	public static NativeAdData getNativeAdData(String taskType) {
		// Returns null when the network or permission check blocks the page or the cache disables
		// it. Otherwise it always returns an object, even if the repository gives no ad, in which
		// case its getters return null or 0.
		if (adCtrl(AdConstants.PAGE_NATIVE_AD, taskType)) {
			return null;
		}
		if (!SelfAdCache.getInstance().isEnabled(AdConstants.PAGE_NATIVE_AD, taskType)) {
			return null;
		}
		SelfAdData adData = SelfAdRepository.getSelfAd(AdConstants.PAGE_NATIVE_AD);
		NativeAdData data = new NativeAdData();
		data.setSelfAdData(adData, AdConstants.PAGE_NATIVE_AD);
		return data;
	}

	/**
	 * 获取原生广告数据对象
	 */
	public static NativeAdData getNativeAdData() {
		return getNativeAdData(null);
	}

	public static List<NativeAdData> getSelfNativeAdData(String taskType, int size) {
		// Gates use a null taskType here, while taskType is still passed to the repository.
		if (adCtrl(AdConstants.PAGE_SELF_NATIVE_LIST, null)) {
			return null;
		}
		if (!SelfAdCache.getInstance().isEnabled(AdConstants.PAGE_SELF_NATIVE_LIST, null)) {
			return null;
		}

		List<SelfAdData> selfAdDates = SelfAdRepository.getSelfAdList(taskType, size);
		List<NativeAdData> nativeAdDates = new ArrayList<>();
		// A blocked page yields null, but a repository with no ads yields an empty list.
		if (selfAdDates != null) {
			for (SelfAdData selfAdDate : selfAdDates) {
				NativeAdData data = new NativeAdData();
				data.setSelfAdData(selfAdDate, AdConstants.PAGE_SELF_NATIVE_LIST);
				nativeAdDates.add(data);
			}
		}
		return nativeAdDates;
	}


	/**
	 * Returns true when the page must not show ads; a disabled network is checked first and
	 * logged.
	 */
	public static boolean adCtrl(String page, String taskType) {
		if (!PluginConfig.netEnabled) {
			// 网络管理中，被禁用
			Logger.debug(page + " page=" + taskType + " net connection is disabled");
			return true;
		}
		if (AdPermissionChecker.check(page, taskType, null)) {
			return true;
		}
		return false;
	}

	public static void setOfferNotShowCoins() {
		SelfConfig.offerShowCoins = false;
	}

	public static void setCoinCurrency(float coinCurrency) {
		SelfConfig.coinCurrency = coinCurrency;
	}

	public static float getCoinCurrency() {
		return SelfConfig.coinCurrency;
	}

	public static void setPushEnable(boolean pushEnable) {
		SelfConfig.pushEnable = pushEnable;
		// Stored as 1 or 2 so that 0 can mean "never set" when onCreate reads it back.
		SdkPlugins.storage.put("app_push_enable", Integer.valueOf(pushEnable ? 1 : 2));
	}

	public static void setCoinUnit(String coinUnit) {
		SelfConfig.coinUnit = coinUnit;
	}

	public static String getOnlineParam(String key) {
		// Reads a server-provided parameter from the cached ad config.
		return SelfAdCache.getInstance().getParam(key);
	}

	public static boolean getCheckCtrl() {
		return getCheckCtrl("check_ctrl");
	}

	public static boolean getCheckCtrl(String key) {
		return AdPermissionChecker.checkKey(key);
	}

	public static boolean getCheckResult() {
		return AdPermissionChecker.getResult();
	}

	/**
	 * 执行到达时长奖励
     */
	public static void exeActiveTaskReward(TaskActiveListener taskActiveListener) {
		// The listener given here is handed to ActiveTaskManager; the no-argument overload passes
		// null.
		ActiveTaskManager.start(taskActiveListener);
	}

	/**
	 * 执行到达时长奖励
	 */
	public static void exeActiveTaskReward() {
		ActiveTaskManager.start((TaskActiveListener) null);
	}
}
