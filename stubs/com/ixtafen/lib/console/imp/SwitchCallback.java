// Stand-in for the maker's debug console (com.ixtafen.lib.console.imp.SwitchCallback): reads and writes one console switch.
package com.ixtafen.lib.console.imp;

public interface SwitchCallback {
    boolean onGet();

    void onChange(boolean value);
}
