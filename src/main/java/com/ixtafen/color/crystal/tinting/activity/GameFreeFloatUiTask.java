/*
 * Carries a float captured at construction to the callback's applyBgAlpha when onUIThread runs.
 * The value is passed through without any range check or clamping.
 */
package com.ixtafen.color.crystal.tinting.activity;

import com.tjbaobao.framework.utils.RxJavaUtil;
import com.tjbaobao.framework.utils.s;

/**
 * Both fields are final and set only in the constructor, so one task always delivers the same
 * value.
 */
public final class GameFreeFloatUiTask implements RxJavaUtil.UITask {
    public final GameFreeActivity.GameFreeViewCallback gameFreeCallback;
    public final float alpha;

    public GameFreeFloatUiTask(GameFreeActivity.GameFreeViewCallback gameFreeViewCallback, float alpha) {
        this.gameFreeCallback = gameFreeViewCallback;
        this.alpha = alpha;
    }

    @Override
    public final void onUIThread() {
        this.gameFreeCallback.applyBgAlpha(alpha);
    }

    // Delegates to the interface's default implementation
    @Override
    public void onUIThread(Object o) {
        s.a(this, o);
    }
}
