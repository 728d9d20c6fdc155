// Stand-in for the ew SDK's TaskActiveListener: the host's callback for a reward count.
package com.ew.sdk.plugin;

import android.content.Context;

public interface TaskActiveListener {

    void onReward(Context context, int count);
}
