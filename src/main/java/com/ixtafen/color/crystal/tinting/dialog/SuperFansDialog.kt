/*
 * Shows a dialog built from the dialog_super_fans_layout resource through TJDialog, returning null
 * for click ids and doing no view setup.
 */
package com.ixtafen.color.crystal.tinting.dialog

import android.content.Context
import android.view.View
import com.ixtafen.color.crystal.tinting.R
import com.tjbaobao.framework.dialog.TJDialog

class SuperFansDialog(context: Context):TJDialog(context,R.layout.dialog_super_fans_layout) {

    override fun onInitClick(): IntArray? {
        return null
    }

    override fun onInitView(baseView: View) {
    }
}
