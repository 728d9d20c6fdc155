// Stand-in for the ew SDK's TaskStrings: the texts of the task screens (English only).
package com.ew.sdk.task.core;

public class TaskStrings {

    public static String getCopyMessage() {
        return "Copied";
    }

    public static String getHeadTitle() {
        return "Earn rewards";
    }

    public static String getEarnRewards() {
        return "Earn";
    }

    public static String getCopyButtonText() {
        return "Copy";
    }

    public static String getHeadDetail() {
        return "Finish a task to get its reward.";
    }

    public static String getCongratulation() {
        return "Congratulations!";
    }

    public static String getButtonText() {
        return "OK";
    }

    public static String getRewardsPrefix() {
        return "You got";
    }
}
