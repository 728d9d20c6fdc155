package com.ixtafen.color.crystal.tinting.activity;

import com.ixtafen.color.crystal.tinting.utils.RxJavaUtil;
import com.ixtafen.color.crystal.tinting.utils.UITaskRunner;

import java.util.List;

/**
 * Hands a loaded list and its listener to refreshAfterLoad from onUIThread. The list is a raw type,
 * so its element type is not checked here.
 */
public final class GameListUiTask implements RxJavaUtil.UITask {
    public final GameActivity.GameEventListener gameCallback;
    public final List list;

    public GameListUiTask(GameActivity.GameEventListener gameEventListener, List list) {
        this.gameCallback = gameEventListener;
        this.list = list;
    }

    @Override
    public final void onUIThread() {
        this.gameCallback.refreshAfterLoad(this.list);
    }

    // Delegates to the interface's default implementation
    @Override
    public void onUIThread(Object o) {
        UITaskRunner.onUIThread(this, o);
    }
}
