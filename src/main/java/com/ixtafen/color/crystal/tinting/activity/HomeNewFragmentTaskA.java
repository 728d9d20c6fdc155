package com.ixtafen.color.crystal.tinting.activity;

import com.tjbaobao.framework.utils.RxJavaUtil;
import com.tjbaobao.framework.utils.s;

/**
 * UI-thread task that finishes the update-check refresh when the check fails. The owner is fixed
 * at construction.
 */
public final class HomeNewFragmentTaskA implements RxJavaUtil.UITask {
    public final IndexHomeNewFragment.UpdateChecker.CheckUpdateCallback owner;

    public HomeNewFragmentTaskA(IndexHomeNewFragment.UpdateChecker.CheckUpdateCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onUIThread() {
        IndexHomeNewFragment.UpdateChecker.CheckUpdateCallback.runFinishRefreshOnFail(owner);
    }

    @Override
    public void onUIThread(Object o) {
        s.a(this, o);
    }
}
