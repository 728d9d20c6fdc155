package com.ixtafen.color.crystal.tinting.activity;

import com.tjbaobao.framework.utils.RxJavaUtil;
import com.tjbaobao.framework.utils.s;

import java.util.List;

/**
 * Holds the owner, list and color so that onTextureReady can run later on the UI thread with
 * these values.
 */
public final class GameFreeUiTask implements RxJavaUtil.UITask {
    public final GameFreeActivity.GameFreeViewCallback owner;
    public final List list;
    public final int color;

    public GameFreeUiTask(GameFreeActivity.GameFreeViewCallback owner, List list, int color) {
        this.owner = owner;
        this.list = list;
        this.color = color;
    }

    @Override
    public final void onUIThread() {
        owner.onTextureReady(list, color);
    }

    @Override
    public void onUIThread(Object o) {
        s.a(this, o);
    }
}
