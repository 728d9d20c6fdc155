/*
 * UI task that, when run, ends a CheckUpdateCallback's refresh through its no-update path by
 * passing the held owner to the static callFinishRefreshOnNoUpdate.
 */
package com.ixtafen.color.crystal.tinting.activity;

import com.tjbaobao.framework.utils.RxJavaUtil;
import com.tjbaobao.framework.utils.s;

public final class HomeNewFragmentTaskB implements RxJavaUtil.UITask {
    public final CheckUpdateCallback owner;

    public HomeNewFragmentTaskB(CheckUpdateCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onUIThread() {
        CheckUpdateCallback.callFinishRefreshOnNoUpdate(owner);
    }

    @Override
    public void onUIThread(Object o) {
        s.a(this, o);
    }
}
