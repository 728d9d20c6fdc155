package com.ixtafen.color.crystal.tinting.ui;

import com.ixtafen.color.crystal.tinting.utils.IOTaskRunner;
import com.tjbaobao.framework.utils.RxJavaUtil;

/**
 * Despite its name, this task calls GameFreeView.saveUtil(false) from onIOThread.
 * GameFreeSaveTask is the variant that includes the image.
 */
public final class GameFreeRefreshTask implements RxJavaUtil.IOTask {
    public final GameFreeView view;

    public GameFreeRefreshTask(GameFreeView gameFreeView) {
        this.view = gameFreeView;
    }

    @Override
    public final void onIOThread() {
        this.view.saveUtil(false);
    }

    @Override
    public Object onIOThreadBack() {
        return IOTaskRunner.runIOTask(this);
    }
}
