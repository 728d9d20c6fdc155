/*
 * Defers one GameView.trackPlayCount call as an RxJavaUtil.IOTask: onIOThread makes the call, and
 * onIOThreadBack passes this task to IOTaskRunner.runIOTask and returns its result.
 */
package com.ixtafen.color.crystal.tinting.ui;

import com.ixtafen.color.crystal.tinting.utils.IOTaskRunner;
import com.ixtafen.color.crystal.tinting.utils.RxJavaUtil;

public final class GameViewStartTask implements RxJavaUtil.IOTask {
    public final GameView view;

    public GameViewStartTask(GameView gameView) {
        this.view = gameView;
    }

    @Override
    public final void onIOThread() {
        this.view.trackPlayCount();
    }

    @Override
    public Object onIOThreadBack() {
        return IOTaskRunner.runIOTask(this);
    }
}
