package com.ixtafen.color.crystal.tinting.activity;

import com.ixtafen.color.crystal.tinting.utils.IOTaskRunner;
import com.ixtafen.color.crystal.tinting.utils.RxJavaUtil;

/**
 * Runs LauncherActivity.runDataLoad for the held activity from onIOThread. It keeps a strong
 * reference to the activity for as long as the task lives.
 */
public final class LauncherIoTask implements RxJavaUtil.IOTask {
    public final LauncherActivity launcherActivity;

    public LauncherIoTask(LauncherActivity launcherActivity) {
        this.launcherActivity = launcherActivity;
    }

    @Override
    public final void onIOThread() {
        LauncherActivity.runDataLoad(launcherActivity);
    }

    // Delegates to the interface's default implementation
    @Override
    public Object onIOThreadBack() {
        return IOTaskRunner.onIOThreadBack(this);
    }
}
