package com.ixtafen.color.crystal.tinting.listener;

import android.content.DialogInterface;

/**
 * Show and dismiss events of a BaseDialogFragment.
 */
public interface DialogFragmentListener {
    void onShow();

    void onDismiss(DialogInterface dialog);
}
