/*
 * Decides whether a task ad is complete: timed tasks need their duration in seconds to pass since
 * taskStartTime, and install tasks need an allowed package within six hours. result latches so
 * completion is reported once.
 */
package com.ew.sdk.adboost.model;

import com.ew.sdk.common.Logger;
import com.ew.sdk.adboost.AdConstants;
import com.ew.sdk.adboost.SelfConfig;
import com.ew.sdk.adboost.handler.AdEventReporter;
import com.ew.sdk.plugin.PluginConfig;

import java.io.Serializable;

/**
 * 任务
 */
public class TaskData extends SelfAdData implements Serializable{

	public String adtype;

	private long currentTime;

	public boolean result;

	@SuppressWarnings("deprecation")
	public boolean hasTaskResult() {
		// After a completion, later calls return false, so callers act only once.
		if (result)return false;
		currentTime = System.currentTimeMillis();

		if (AdConstants.TASK_TYPE_TIMED.equals(tasktype)) {
			// For example, duration 30 needs 30,000 ms to have passed since the start.
			if ((currentTime - taskStartTime) >= duration * 1000) {
				result = true;
				return true;
			}
		} else if (AdConstants.TASK_TYPE_INSTALL.equals(tasktype)) {
			// Six hours is 21,600,000 ms.
			if ((currentTime - taskStartTime) <= 6L * 60 * 60 * 1000 &&
					PluginConfig.allowPkgs.contains(pkgname)) {
				try {
					// 安装任务：需在任务开始6小时之内，且待激活的pkgname匹配
					Logger.error(AdConstants.LOG_TAG,adtype,page,"install==>"+pkgname);
					if (SelfConfig.dataAgentEnabled) {
						AdEventReporter.report(adtype,page, AdEventReporter.INSTALL, this);
					}
					result = true;
					return true;
				} catch (Exception e) {
					Logger.error(e);
				}
			}
		}
		// Reached only when no condition succeeded, so result is still false here.
		return result;
	}

}
