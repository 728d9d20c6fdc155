/*
 * A two-button confirm dialog on BaseDialog using the dialog_yes_no_layout layout. BaseDialog's
 * cancel and continue callbacks are forwarded to onCancelClick and onOkClick, which are empty here
 * so a subclass can override them to act on the choice.
 */
package com.ixtafen.color.crystal.tinting.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.utils.AppConstantUtil;
import com.tjbaobao.framework.utils.FontManager;

public class YesNoDialog extends BaseDialog {
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    public YesNoDialog(@NonNull Context context) {
        super(context, R.layout.dialog_yes_no_layout);
    }

    @Override
    protected void onCancel() {
        super.onCancel();
        onCancelClick();
    }

    @Override
    protected void onContinueClick() {
        super.onContinueClick();
        onOkClick();
    }

    @Override
    public void onInitView(View windowView) {
        // Binds the three TextView fields from the inflated window view. The setTip, setOk and
        // setCancle setters dereference these fields, so they work only after onInitView has run.
        ButterKnife.bind(this,windowView);
        ll_windows_index.setBackgroundResource(R.drawable.dialog_bg_white);
        FontManager.changeFonts((ViewGroup) windowView, AppConstantUtil.typeface);
    }

    public void onOkClick(){

    }

    public void onCancelClick(){

    }

    /**
     * Each setter returns this so calls can be chained, for example
     * setTip(a).setOk(b).setCancle(c).
     */
    public YesNoDialog setCancle(String cancle) {
        this.tvCancel.setText(cancle);
        return this;
    }

    public YesNoDialog setOk(String ok) {
        this.tvOk.setText(ok);
        return this;
    }

    public YesNoDialog setTip(String tip) {
        this.tvTip.setText(tip);
        return this;
    }

}
