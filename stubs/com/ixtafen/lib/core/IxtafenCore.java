// Stand-in for the maker's core SDK (com.ixtafen.lib.core.IxtafenCore): takes the app's settings and keeps nothing; a release build, never debug.
package com.ixtafen.lib.core;

public final class IxtafenCore {

    private static final LocalConfig LOCAL_CONFIG = new LocalConfig();

    private IxtafenCore() {
    }

    public static LocalConfig getSdkLocalConfig() {
        return LOCAL_CONFIG;
    }

    public static void setChannel(String channel) {
    }

    public static void setConfigMode(String mode) {
    }

    public static void enableJsonConfig() {
    }

    public static boolean isDebug() {
        return false;
    }

    public static class LocalConfig {
        public void setAutoEvent(boolean autoEvent) {
        }

        public void setInChina(boolean inChina) {
        }
    }
}
