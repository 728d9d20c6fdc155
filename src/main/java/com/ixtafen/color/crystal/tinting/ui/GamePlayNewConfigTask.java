/*
 * Defers one GamePlayNewView.onDataLoaded call as an RxJavaUtil.IOTask: onIOThread makes the call,
 * and onIOThreadBack routes this task through IOTaskRunner.runIOTask.
 */
package com.ixtafen.color.crystal.tinting.ui;

import com.ixtafen.color.crystal.tinting.model.BaseConfigInfo;
import com.ixtafen.color.crystal.tinting.utils.IOTaskRunner;
import com.ixtafen.color.crystal.tinting.utils.RxJavaUtil;

public final class GamePlayNewConfigTask implements RxJavaUtil.IOTask {
    public final GamePlayNewView view;
    /**
     * Held by reference, so changes made to this object before onIOThread runs are what the view
     * receives.
     */
    public final BaseConfigInfo configInfo;

    public GamePlayNewConfigTask(GamePlayNewView gamePlayNewView, BaseConfigInfo baseConfigInfo) {
        this.view = gamePlayNewView;
        this.configInfo = baseConfigInfo;
    }

    @Override
    public final void onIOThread() {
        this.view.onDataLoaded(this.configInfo);
    }

    @Override
    public Object onIOThreadBack() {
        return IOTaskRunner.runIOTask(this);
    }
}
