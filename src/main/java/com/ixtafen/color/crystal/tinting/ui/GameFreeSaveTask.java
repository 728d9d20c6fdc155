/*
 * Packages one deferred GameFreeView.saveUtil(true) call as an RxJavaUtil.IOTask; nothing is saved
 * until onIOThread is invoked.
 */
package com.ixtafen.color.crystal.tinting.ui;

import com.ixtafen.color.crystal.tinting.utils.IOTaskRunner;
import com.tjbaobao.framework.utils.RxJavaUtil;

/**
 * Calls GameFreeView.saveUtil(true) from onIOThread. GameFreeRefreshTask is the variant without the
 * image.
 */
public final class GameFreeSaveTask implements RxJavaUtil.IOTask {
    public final GameFreeView view;

    public GameFreeSaveTask(GameFreeView gameFreeView) {
        this.view = gameFreeView;
    }

    @Override
    public final void onIOThread() {
        this.view.saveUtil(true);
    }

    @Override
    public Object onIOThreadBack() {
        // Passes this task to IOTaskRunner.runIOTask and returns that result unchanged.
        return IOTaskRunner.runIOTask(this);
    }
}
