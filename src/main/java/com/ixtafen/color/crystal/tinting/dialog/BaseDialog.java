package com.ixtafen.color.crystal.tinting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.ixtafen.color.crystal.tinting.R;

/**
 * Base of the app's layout dialogs. The constructor inflates the layout into baseView, sets it as
 * the content, wires bt_continue / bt_cancel (when present) to onContinueClick / onCancel and then
 * runs onInitView(baseView), so subclasses can use their views right after super(...). Bindings
 * made in onInitView replace the default button listeners. onShow and onDismiss follow every
 * show and dismiss; the dismiss listener stays free for callers.
 */
public abstract class BaseDialog extends Dialog {
    protected Context context;
    protected View baseView;
    protected View ll_windows_index;
    protected Handler handler = new Handler(Looper.getMainLooper());

    public BaseDialog(@NonNull Context context, @LayoutRes int layoutId) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        baseView = LayoutInflater.from(getContext()).inflate(layoutId, null);
        setContentView(baseView);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ll_windows_index = baseView.findViewById(R.id.ll_windows_index);
        View btContinue = baseView.findViewById(R.id.bt_continue);
        if (btContinue != null) {
            btContinue.setOnClickListener(v -> onContinueClick());
        }
        View btCancel = baseView.findViewById(R.id.bt_cancel);
        if (btCancel != null) {
            btCancel.setOnClickListener(v -> onCancel());
        }
        onInitView(baseView);
    }

    public abstract void onInitView(View baseView);

    /**
     * Runs each time the dialog is shown, before it becomes visible.
     */
    protected void onShow() {
    }

    /**
     * Runs each time the dialog goes away (dismiss, cancel, back).
     */
    public void onDismiss() {
    }

    /**
     * Cancel button: closes the dialog.
     */
    protected void onCancel() {
        dismiss();
    }

    /**
     * Continue button: closes the dialog.
     */
    protected void onContinueClick() {
        dismiss();
    }

    public String getStringById(@StringRes int id) {
        return context.getString(id);
    }

    @Override
    protected void onStart() {
        super.onStart();
        onShow();
    }

    @Override
    protected void onStop() {
        super.onStop();
        onDismiss();
    }
}
