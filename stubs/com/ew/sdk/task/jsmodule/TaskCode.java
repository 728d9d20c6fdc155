// Stand-in for the ew SDK's TaskCode: shows a task's code in a dialog, with a button that copies it.
package com.ew.sdk.task.jsmodule;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ew.sdk.task.core.TaskStrings;
import com.ew.sdk.task.util.TaskUtils;

class TaskCode {

    void showDialog(final Activity activity, final String code) {
        new AlertDialog.Builder(activity)
                .setMessage(code)
                .setPositiveButton(TaskStrings.getCopyButtonText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TaskUtils.copyText(activity, code);
                    }
                })
                .show();
    }
}
