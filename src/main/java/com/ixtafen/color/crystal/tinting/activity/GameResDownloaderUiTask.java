/*
 * Carries a GameResDownloaderService into an RxJavaUtil UI task: the no-argument onUIThread passes
 * the held service to the static postNotification, while the one-argument form forwards this task
 * and its value to UITaskRunner.
 */
package com.ixtafen.color.crystal.tinting.activity;

import com.ixtafen.color.crystal.tinting.utils.RxJavaUtil;
import com.ixtafen.color.crystal.tinting.utils.UITaskRunner;

public final class GameResDownloaderUiTask implements RxJavaUtil.UITask {
    public final GameResDownloaderService service;

    public GameResDownloaderUiTask(GameResDownloaderService service) {
        this.service = service;
    }

    @Override
    public final void onUIThread() {
        GameResDownloaderService.postNotification(service);
    }

    @Override
    public void onUIThread(Object o) {
        UITaskRunner.onUIThread(this, o);
    }
}
