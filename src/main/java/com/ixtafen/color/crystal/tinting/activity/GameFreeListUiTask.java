package com.ixtafen.color.crystal.tinting.activity;

import com.tjbaobao.framework.utils.RxJavaUtil;
import com.tjbaobao.framework.utils.s;

import java.util.List;

/**
 * Hands a list to onListReady on the given callback from onUIThread. The list is a raw type, so
 * its element type is not checked here.
 */
public final class GameFreeListUiTask implements RxJavaUtil.UITask {
    public final GameFreeActivity.GameFreeViewCallback gameFreeCallback;
    public final List list;

    public GameFreeListUiTask(GameFreeActivity.GameFreeViewCallback gameFreeViewCallback, List list) {
        this.gameFreeCallback = gameFreeViewCallback;
        this.list = list;
    }

    @Override
    public final void onUIThread() {
        this.gameFreeCallback.onListReady(this.list);
    }

    // Delegates to the interface's default implementation
    @Override
    public void onUIThread(Object o) {
        s.a(this, o);
    }
}
