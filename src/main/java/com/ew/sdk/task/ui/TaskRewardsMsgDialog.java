/*
 * Dialog showing a congratulation line, a reward message made from a prefix plus the message
 * passed in, a button and a close icon. Taps on the button and the close icon are forwarded to the
 * supplied TaskDialogListener with a null task: positive is true for the button and false for the
 * close icon. The dialog does not dismiss itself on either tap and leaves that to the listener.
 */
package com.ew.sdk.task.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ew.sdk.R;
import com.ew.sdk.task.listener.TaskDialogListener;
import com.ew.sdk.task.core.TaskStrings;

public class TaskRewardsMsgDialog extends Dialog implements View.OnClickListener {
    private String mMsg;
    private TextView tvCongratulation;
    private TextView tvRewardsMsg;
    private TextView tvButton;
    private ImageView ivClose;
    private TaskDialogListener dialogListener;

    public TaskRewardsMsgDialog(Context context) {
        super(context);
    }

    public TaskRewardsMsgDialog(Context context, int theme) {
        super(context, theme);
    }

    protected TaskRewardsMsgDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Only this constructor sets mMsg and dialogListener; the other constructors leave both null.
     */
    public TaskRewardsMsgDialog(Context context, int theme, String msg, TaskDialogListener dialogListener) {
        super(context, theme);
        this.mMsg = msg;
        this.dialogListener = dialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout must be set before initView, since findViewById looks up views in it.
        // initView must run before fillRewardsMsg, which fills tvRewardsMsg.
        setContentView(R.layout.ew_rewardsmsg_dialog);

        // Touches outside the window do not cancel the dialog.
        setCanceledOnTouchOutside(false);
        initView();
        fillRewardsMsg();
    }

    private void initView() {
        tvButton = (TextView) findViewById(R.id.ew_tvButton);
        tvRewardsMsg = (TextView) findViewById(R.id.ew_tv_rewards_msg);
        tvCongratulation = (TextView) findViewById(R.id.ew_tv_congratulations);
        ivClose = (ImageView) findViewById(R.id.ew_ivClose);
        if (tvCongratulation != null) {
            tvCongratulation.setText(TaskStrings.getCongratulation());
        }
        if (tvButton != null) {
            tvButton.setText(TaskStrings.getButtonText());
        }

        tvButton.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    private void fillRewardsMsg() {
        if (tvRewardsMsg != null) {
            // If mMsg is null, string concatenation appends the text "null" after the prefix.
            tvRewardsMsg.setText(TaskStrings.getRewardsPrefix() + mMsg);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id are ignored.
        if (v != null) {
            if (v.getId() == R.id.ew_tvButton) {
                dialogListener.onClick(this, null, true);
            } else if (v.getId() == R.id.ew_ivClose) {
                dialogListener.onClick(this, null, false);
            }
        }
    }

}
