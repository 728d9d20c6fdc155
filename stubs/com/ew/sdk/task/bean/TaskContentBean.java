// Stand-in for the ew SDK's TaskContentBean: what a fixture task points at (type, target, style).
package com.ew.sdk.task.bean;

import org.json.JSONObject;

public class TaskContentBean {

    private final JSONObject json;

    TaskContentBean(JSONObject json) {
        this.json = json;
    }

    /** A package name for app tasks, a page URL for the others. */
    public String getTarget_id() {
        return json.optString("target_id");
    }

    /** share, web, app, follow, shop or read. */
    public String getTasktype() {
        return json.optString("tasktype");
    }

    public String getTarget_pkgname() {
        return json.optString("target_pkgname");
    }

    /** photo or default. */
    public String getSdkNativeStyle() {
        return json.optString("sdkNativeStyle");
    }
}
