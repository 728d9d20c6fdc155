/*
 * Dialog fragment whose build() uses the framework template window layout.
 */
package com.ixtafen.color.crystal.tinting.dialog;

import com.ixtafen.color.crystal.tinting.R;

public class TestDialog extends BaseDialogFragment {
    public BaseDialogFragment build() {
        return super.build(R.layout.fw_template_window_layout);
    }

}
