/*
 * UI task that, when run, ends a CheckUpdateCallback's refresh through its failure path by passing
 * the held owner to the static callFinishRefreshOnFail.
 */
package com.ixtafen.color.crystal.tinting.activity;

import com.tjbaobao.framework.utils.RxJavaUtil;
import com.tjbaobao.framework.utils.s;

public final class HomeNewFragmentTaskA implements RxJavaUtil.UITask {
    public final CheckUpdateCallback owner;

    public HomeNewFragmentTaskA(CheckUpdateCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onUIThread() {
        CheckUpdateCallback.callFinishRefreshOnFail(owner);
    }

    @Override
    public void onUIThread(Object o) {
        s.a(this, o);
    }
}
