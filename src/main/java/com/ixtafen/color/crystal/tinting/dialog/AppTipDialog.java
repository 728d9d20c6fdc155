/*
 * Shows a tip message in a single shared dialog. Both build methods create the static instance
 * only on the first call and return it afterwards. show() uses the static isRun flag so that only
 * the first of several show calls displays the dialog. The dismiss listener resets the flag, and
 * destroy drops the instance so the next build creates a new one.
 */
package com.ixtafen.color.crystal.tinting.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.utils.AppConstantUtil;
import com.tjbaobao.framework.utils.FontManager;

public class AppTipDialog extends BaseDialog {
    private static AppTipDialog appTipDialog;
    private static boolean isRun=false;
    /**
     * Missing text views are tolerated, so a layout without tv_tip or bt_cancel still builds.
     */
    public AppTipDialog(Context context, String tip,String buttonText) {
        super(context, R.layout.dialog_tip_layout);
        TextView tv_tip=baseView.findViewById(R.id.tv_tip);
        TextView bt_cancel=baseView.findViewById(R.id.bt_cancel);
        if (tv_tip!=null){
            tv_tip.setText(tip);
        }
        // A null buttonText keeps the button text from the layout.
        if (buttonText!=null&&bt_cancel!=null){
            bt_cancel.setText(buttonText);
        }
    }

    /**
     * Once an instance exists, later calls return it unchanged: build(ctx,"A") followed by
     * build(ctx,"B") still shows "A", and the new context is ignored.
     */
    public static AppTipDialog build(Context context,String tip){
        if (appTipDialog==null){
            appTipDialog=new AppTipDialog(context,tip,null);
            // The listener resets isRun on dismiss so the same instance can be shown again.
            appTipDialog.setOnDismissListener(dialog -> isRun=false);
        }
        return appTipDialog;
    }

    /**
     * Clears both the instance and the flag, so the next build starts with a new dialog that is
     * allowed to show.
     */
    public static void destroy(){
        appTipDialog=null;
        isRun=false;
    }

    public static  AppTipDialog build(Context context,String tip,String buttonText){
        if (appTipDialog==null){
            appTipDialog=new AppTipDialog(context,tip,buttonText);
            appTipDialog.setOnDismissListener(dialog -> isRun=false);
        }
        return appTipDialog;
    }

    @Override
    public void onInitView(View view) {
        ll_windows_index.setBackgroundResource(R.drawable.dialog_bg_white);
        FontManager.changeFonts((ViewGroup) view,AppConstantUtil.typeface);
    }

    @Override
    public void show() {
        // While isRun is true the call does nothing, so calling show again before a dismiss does
        // not display the dialog a second time.
        if (!isRun){
            isRun=true;
            super.show();
        }
        
    }
}
