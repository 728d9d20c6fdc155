/*
 * Carries a GameResDownloaderService into an RxJavaUtil IO task: onIOThread passes the held
 * service to the static downloadConfig, and onIOThreadBack leaves its return value to
 * IOTaskRunner, given this task.
 */
package com.ixtafen.color.crystal.tinting.activity;

import com.ixtafen.color.crystal.tinting.utils.IOTaskRunner;
import com.ixtafen.color.crystal.tinting.utils.RxJavaUtil;

public final class GameResDownloaderIoTask implements RxJavaUtil.IOTask {
    public final GameResDownloaderService service;

    public GameResDownloaderIoTask(GameResDownloaderService service) {
        this.service = service;
    }

    @Override
    public final void onIOThread() {
        GameResDownloaderService.downloadConfig(service);
    }

    @Override
    public Object onIOThreadBack() {
        return IOTaskRunner.onIOThreadBack(this);
    }
}
