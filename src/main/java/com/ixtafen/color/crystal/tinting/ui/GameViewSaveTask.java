package com.ixtafen.color.crystal.tinting.ui;

import com.ixtafen.color.crystal.tinting.utils.IOTaskRunner;
import com.ixtafen.color.crystal.tinting.utils.RxJavaUtil;

/**
 * Calls GameView.save(false) from onIOThread. GameViewUpdateTask is the variant that also
 * saves the image.
 */
public final class GameViewSaveTask implements RxJavaUtil.IOTask {
    public final GameView view;

    public GameViewSaveTask(GameView gameView) {
        this.view = gameView;
    }

    @Override
    public final void onIOThread() {
        this.view.save(false);
    }

    @Override
    public Object onIOThreadBack() {
        return IOTaskRunner.runIOTask(this);
    }
}
