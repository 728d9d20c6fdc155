// Stand-in for the ew SDK's InstallReceiver: Home or Recents was pressed (the user left the target app),
// so the service checks its current task.
package com.ew.sdk.task.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class InstallReceiver extends BroadcastReceiver {

    private final TaskCheckAppInstallService service;

    InstallReceiver(TaskCheckAppInstallService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.checkCurrentTask(context);
    }
}
