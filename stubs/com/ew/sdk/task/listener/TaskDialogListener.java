// Stand-in for the ew SDK's TaskDialogListener: a task dialog's button (positive) or close icon was tapped.
package com.ew.sdk.task.listener;

import android.app.Dialog;

import com.ew.sdk.task.bean.Task;

public interface TaskDialogListener {

    void onClick(Dialog dialog, Task task, boolean positive);
}
