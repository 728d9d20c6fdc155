/*
 * Packages one deferred loadData call as an RxJavaUtil.IOTask, so the load runs when onIOThread is
 * invoked rather than when the task is built.
 */
package com.ixtafen.color.crystal.tinting.ui;

import com.ixtafen.color.crystal.tinting.utils.IOTaskRunner;
import com.tjbaobao.framework.utils.RxJavaUtil;

/**
 * Calls GameFreeView.loadData from onIOThread with the view and config string fixed at
 * construction.
 */
public final class GameFreeLoadTask implements RxJavaUtil.IOTask {
    public final GameFreeView view;
    public final String config;

    public GameFreeLoadTask(GameFreeView gameFreeView, String str) {
        this.view = gameFreeView;
        this.config = str;
    }

    @Override
    public final void onIOThread() {
        this.view.loadData(this.config);
    }

    @Override
    public Object onIOThreadBack() {
        // Passes this task to IOTaskRunner.runIOTask and returns that call's result unchanged.
        return IOTaskRunner.runIOTask(this);
    }
}
