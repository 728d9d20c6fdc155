package com.ixtafen.color.crystal.tinting.ui;

import com.ixtafen.color.crystal.tinting.utils.IOTaskRunner;
import com.tjbaobao.framework.utils.RxJavaUtil;

/**
 * Calls GameFreeView.saveWithImage from onIOThread. GameFreeRefreshTask is the variant without the
 * image.
 */
public final class GameFreeSaveTask implements RxJavaUtil.IOTask {
    public final GameFreeView view;

    public GameFreeSaveTask(GameFreeView gameFreeView) {
        this.view = gameFreeView;
    }

    @Override
    public final void onIOThread() {
        GameFreeView.saveWithImage(this.view);
    }

    @Override
    public Object onIOThreadBack() {
        return IOTaskRunner.runIOTask(this);
    }
}
