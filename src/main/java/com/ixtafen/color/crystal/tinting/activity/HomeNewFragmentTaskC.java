/*
 * UI task that, when run, ends a CheckUpdateCallback's refresh through its success path by passing
 * the held owner to the static callFinishRefreshOnSuccess.
 */
package com.ixtafen.color.crystal.tinting.activity;

import com.tjbaobao.framework.utils.RxJavaUtil;
import com.tjbaobao.framework.utils.s;

public final class HomeNewFragmentTaskC implements RxJavaUtil.UITask {
    public final CheckUpdateCallback owner;

    public HomeNewFragmentTaskC(CheckUpdateCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onUIThread() {
        CheckUpdateCallback.callFinishRefreshOnSuccess(owner);
    }

    @Override
    public void onUIThread(Object o) {
        s.a(this, o);
    }
}
