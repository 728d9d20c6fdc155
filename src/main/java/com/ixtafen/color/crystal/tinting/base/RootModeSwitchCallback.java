/*
 * Connects a debug console switch to the stored root-mode flag. onGet reads
 * GameConfigUtil.IS_ROOT_MODE and onChange writes the new value back, so the switch both shows and
 * changes the stored setting.
 */
package com.ixtafen.color.crystal.tinting.base;

import com.ixtafen.color.crystal.tinting.utils.GameConfigUtil;
import com.ixtafen.lib.console.imp.SwitchCallback;

class RootModeSwitchCallback implements SwitchCallback {
    final Application application;

    RootModeSwitchCallback(Application application) {
        this.application = application;
    }

    @Override
    public boolean onGet() {
        // The console reads the value each time it asks, so changes made elsewhere show up too.
        return GameConfigUtil.IS_ROOT_MODE.getValue();
    }

    @Override
    public void onChange(boolean value) {
        GameConfigUtil.IS_ROOT_MODE.setValue(value);
    }
}
