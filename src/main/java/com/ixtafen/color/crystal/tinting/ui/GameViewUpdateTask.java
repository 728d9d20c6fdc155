/*
 * Packages one deferred GameView.save(true) call as an RxJavaUtil.IOTask; the view is captured at
 * construction and the save happens only when onIOThread runs.
 */
package com.ixtafen.color.crystal.tinting.ui;

import com.ixtafen.color.crystal.tinting.utils.IOTaskRunner;
import com.ixtafen.color.crystal.tinting.utils.RxJavaUtil;

/**
 * Calls GameView.save(true) from onIOThread. GameViewSaveTask is the variant without the image.
 */
public final class GameViewUpdateTask implements RxJavaUtil.IOTask {
    public final GameView view;

    public GameViewUpdateTask(GameView gameView) {
        this.view = gameView;
    }

    @Override
    public final void onIOThread() {
        this.view.save(true);
    }

    @Override
    public Object onIOThreadBack() {
        // Returns whatever IOTaskRunner.runIOTask gives for this task.
        return IOTaskRunner.runIOTask(this);
    }
}
