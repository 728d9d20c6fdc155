/*
 * IO task that hands the held IndexFragment to the static postLoadDataCallback when onIOThread
 * runs, while onIOThreadBack leaves its return value to IOTaskRunner, given this task.
 */
package com.ixtafen.color.crystal.tinting.activity;

import com.ixtafen.color.crystal.tinting.utils.IOTaskRunner;
import com.ixtafen.color.crystal.tinting.utils.RxJavaUtil;

public final class IndexFragmentIoTask implements RxJavaUtil.IOTask {
    public final IndexFragment indexFragment;

    public IndexFragmentIoTask(IndexFragment indexFragment) {
        this.indexFragment = indexFragment;
    }

    @Override
    public final void onIOThread() {
        IndexFragment.postLoadDataCallback(indexFragment);
    }

    @Override
    public Object onIOThreadBack() {
        return IOTaskRunner.onIOThreadBack(this);
    }
}
