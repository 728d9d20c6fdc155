/*
 * IO task whose onIOThread calls loadAll on the held IndexWorkFragment, so that loading runs on
 * whichever thread the IO scheduler uses for this task.
 */
package com.ixtafen.color.crystal.tinting.activity;

import com.tjbaobao.framework.utils.RxJavaUtil;
import com.tjbaobao.framework.utils.q;

public final class IndexWorkFragmentIoTask implements RxJavaUtil.IOTask {
    public final IndexWorkFragment workFragment;

    public IndexWorkFragmentIoTask(IndexWorkFragment workFragment) {
        this.workFragment = workFragment;
    }

    @Override
    public final void onIOThread() {
        workFragment.loadAll();
    }

    @Override
    public Object onIOThreadBack() {
        return q.a(this);
    }
}
