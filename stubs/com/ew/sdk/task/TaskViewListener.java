// Stand-in for the ew SDK's TaskViewListener: the host hears when a task view is shown or closed.
package com.ew.sdk.task;

public interface TaskViewListener {

    void onShow();

    void onClose();
}
