// Stand-in for the maker's debug console (com.ixtafen.lib.console.IxtafenConsole): there is no console, so switches are not shown.
package com.ixtafen.lib.console;

import com.ixtafen.lib.console.imp.SwitchCallback;

public final class IxtafenConsole {

    private IxtafenConsole() {
    }

    public static void registerSwitch(String name, SwitchCallback callback) {
    }
}
