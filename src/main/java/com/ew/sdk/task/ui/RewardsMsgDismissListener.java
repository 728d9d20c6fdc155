/*
 * Dismiss listener for the rewards message dialog. It only logs a debug line, and only while the
 * context held by its RewardsMsgTask is non-null and not finishing; it changes no state.
 */
package com.ew.sdk.task.ui;

import android.content.DialogInterface;

import com.ew.sdk.common.Logger;

class RewardsMsgDismissListener implements android.content.DialogInterface.OnDismissListener {
    final RewardsMsgTask rewardsMsgTask;

    RewardsMsgDismissListener( RewardsMsgTask rewardsMsgTask) {
        this.rewardsMsgTask = rewardsMsgTask;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.rewardsMsgTask.context == null || this.rewardsMsgTask.context.isFinishing()) {
            return;
        } else {
            Logger.debug(TaskShowMsg.TAG + " dialog onDismiss");
            return;
        }
    }
}
