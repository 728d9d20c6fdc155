/*
 * Wraps a SubDialog as a UI task: the no-argument callback runs SubDialog.runAdClosedLogic on the
 * held dialog, and the one-argument callback passes itself and the value to UITaskRunner.
 */
package com.ixtafen.color.crystal.tinting.dialog;

import com.ixtafen.color.crystal.tinting.utils.RxJavaUtil;
import com.ixtafen.color.crystal.tinting.utils.UITaskRunner;

public final class SubDialogUiTask implements RxJavaUtil.UITask {

    public final SubDialog dialog;

    public SubDialogUiTask(SubDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onUIThread() {
        SubDialog.runAdClosedLogic(this.dialog);
    }

    @Override
    public void onUIThread(Object obj) {
        UITaskRunner.runUITask(this, obj);
    }
}
