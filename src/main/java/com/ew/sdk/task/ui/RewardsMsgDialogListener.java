package com.ew.sdk.task.ui;

import android.app.Dialog;

import com.ew.sdk.common.Logger;
import com.ew.sdk.task.bean.Task;
import com.ew.sdk.task.listener.TaskDialogListener;

/**
 * Dismisses the dialog on either button. The positive flag and task are ignored; only the message and task
 * id are logged.
 */
class RewardsMsgDialogListener implements TaskDialogListener {
    final RewardsMsgTask rewardsMsgTask;

    RewardsMsgDialogListener(RewardsMsgTask rewardsMsgTask) {
        this.rewardsMsgTask = rewardsMsgTask;
    }

    @Override
    public void onClick(Dialog dialog, Task task, boolean positive) {
        Logger.debug(TaskShowMsg.TAG + " remind rewards msg dialog:" + this.rewardsMsgTask.msg + " taskId:" + this.rewardsMsgTask.taskId);
        dialog.dismiss();
    }
}
