package com.ew.sdk.task.ui;

import android.app.Dialog;

import com.ew.sdk.common.Logger;
import com.ew.sdk.task.bean.Task;
import com.ew.sdk.task.listener.TaskDialogListener;

/**
 * Dismisses the dialog on either button. The flag and task are ignored; only the message and task
 * id are logged.
 */
class RewardsMsgDialogListener implements TaskDialogListener {
    final RewardsMsgTask outer;

    RewardsMsgDialogListener(RewardsMsgTask rewardsMsgTask) {
        this.outer = rewardsMsgTask;
    }

    @Override
    public void onClick(Dialog dialog, Task task, boolean flag) {
        Logger.debug(TaskShowMsg.TAG + " remind rewards msg dialog:" + this.outer.msg + " taskId:" + this.outer.taskId);
        dialog.dismiss();
    }
}
