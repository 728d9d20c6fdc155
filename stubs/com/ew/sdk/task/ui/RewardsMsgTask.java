// Stand-in for the ew SDK's RewardsMsgTask: shows one reward message in a TaskRewardsMsgDialog.
package com.ew.sdk.task.ui;

import android.app.Activity;

class RewardsMsgTask implements Runnable {

    final Activity context;
    final String msg;
    final String taskId;

    RewardsMsgTask(Activity context, String msg, String taskId) {
        this.context = context;
        this.msg = msg;
        this.taskId = taskId;
    }

    @Override
    public void run() {
        if (context == null || context.isFinishing() || context.isDestroyed()) {
            return;
        }
        TaskRewardsMsgDialog dialog = new TaskRewardsMsgDialog(context,
                android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar, msg, new RewardsMsgDialogListener(this));
        dialog.setOnDismissListener(new RewardsMsgDismissListener(this));
        dialog.show();
    }
}
