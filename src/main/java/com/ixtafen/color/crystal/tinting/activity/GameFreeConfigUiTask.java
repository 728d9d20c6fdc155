package com.ixtafen.color.crystal.tinting.activity;

import com.ixtafen.color.crystal.tinting.model.free.GameFreeConfigInfo;
import com.tjbaobao.framework.utils.RxJavaUtil;
import com.tjbaobao.framework.utils.s;

/**
 * Carries a GameFreeConfigInfo to onGameConfigFinish on the given callback from onUIThread. Both fields
 * are final and are set only in the constructor.
 */
public final class GameFreeConfigUiTask implements RxJavaUtil.UITask {
    public final GameFreeActivity.GameFreeViewCallback gameFreeCallback;
    public final GameFreeConfigInfo configInfo;

    public GameFreeConfigUiTask(GameFreeActivity.GameFreeViewCallback gameFreeViewCallback, GameFreeConfigInfo gameFreeConfigInfo) {
        this.gameFreeCallback = gameFreeViewCallback;
        this.configInfo = gameFreeConfigInfo;
    }

    @Override
    public final void onUIThread() {
        this.gameFreeCallback.onGameConfigFinish(this.configInfo);
    }

    // Delegates to the interface's default implementation
    @Override
    public void onUIThread(Object o) {
        s.a(this, o);
    }
}
