/*
 * IO task whose onIOThread makes the held IndexThemeActivity load its image infos; the value
 * onIOThreadBack returns comes from IOTaskRunner, given this task.
 */
package com.ixtafen.color.crystal.tinting.activity;

import com.ixtafen.color.crystal.tinting.utils.IOTaskRunner;
import com.ixtafen.color.crystal.tinting.utils.RxJavaUtil;

public final class IndexThemeIoTask implements RxJavaUtil.IOTask {
    public final IndexThemeActivity activity;

    public IndexThemeIoTask(IndexThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onIOThread() {
        activity.loadImageInfos();
    }

    @Override
    public Object onIOThreadBack() {
        return IOTaskRunner.onIOThreadBack(this);
    }
}
