// Stand-in for the ew SDK's JsModule: a class of static handlers that web pages call through BridgeManager.
package com.ew.sdk.common.bridge;

public interface JsModule {

    String getModuleName();
}
