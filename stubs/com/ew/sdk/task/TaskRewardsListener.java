// Stand-in for the ew SDK's TaskRewardsListener: the host's callback that pays a task reward.
package com.ew.sdk.task;

import android.content.Context;

public interface TaskRewardsListener {

    void onReward(Context context, String rewardName, int count);
}
