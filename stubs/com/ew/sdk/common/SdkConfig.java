// Stand-in for the ew SDK's SdkConfig: named parameters kept in memory for the process.
package com.ew.sdk.common;

import java.util.concurrent.ConcurrentHashMap;

public class SdkConfig {

    private final ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();

    public void putParams(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    public String getParams(String key) {
        return key == null ? null : params.get(key);
    }
}
