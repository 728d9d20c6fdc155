// Stand-in for the ew SDK's TaskBroadcastHandler: an installed package starts TaskCheckAppInstallService
// with its "package:NAME" data string.
package com.ew.sdk.task.receiver;

import android.content.Context;
import android.content.Intent;

import com.ew.sdk.common.Logger;
import com.ew.sdk.plugin.SdkPlugins;
import com.ew.sdk.task.service.TaskCheckAppInstallService;

public class TaskBroadcastHandler {

    private static final TaskBroadcastHandler INSTANCE = new TaskBroadcastHandler();

    public static TaskBroadcastHandler getInstance() {
        return INSTANCE;
    }

    public void handleBroadcast(Context context, Intent intent) {
        SdkPlugins.init(context);
        String action = intent == null ? null : intent.getAction();
        Logger.debug("TaskBroadcastHandler " + action);
        if (Intent.ACTION_PACKAGE_ADDED.equals(action) && intent.getDataString() != null) {
            context.startService(new Intent(context, TaskCheckAppInstallService.class)
                    .putExtra("packageNameKey", intent.getDataString()));
        }
    }
}
