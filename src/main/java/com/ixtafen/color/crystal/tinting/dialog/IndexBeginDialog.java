/*
 * Shows a preview dialog for one picture, with continue, share, new and delete actions. Callers
 * call initData before showing to store a type and a code, and optionally a path and an imageCode.
 * Each show rebuilds the preview for that type and resets the main button to continue mode. Views
 * are bound by ButterKnife in onInitView. Every click dismisses the dialog first and then reports
 * to OnDialogListener with the stored values.
 */
package com.ixtafen.color.crystal.tinting.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.ui.GamePlayNewView;
import com.ixtafen.color.crystal.tinting.utils.AppConstantUtil;
import com.tjbaobao.framework.utils.FontManager;
import com.tjbaobao.framework.utils.Tools;

public class IndexBeginDialog extends BaseDialog {
    @BindView(R.id.gamePlayView)
    GamePlayNewView gamePlayView;
    @BindView(R.id.bt_continue)
    View btContinue;
    @BindView(R.id.bt_cancel)
    View btCancel;
    @BindView(R.id.iv_icon)
    AppCompatImageView ivIcon;
    @BindView(R.id.tv_text)
    AppCompatTextView tvText;
    @BindView(R.id.iv_new)
    ImageView ivNew;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.iv_del)
    ImageView ivDel;
    @BindView(R.id.ll_tools)
    LinearLayout llTools;
    @BindView(R.id.ll_none)
    LinearLayout llNone;
    private OnDialogListener onDialogListener;
    /**
     * Picks the preview mode. "home" hides the new and delete icons; "work" loads data through
     * initGameData; any other value loads it through initGameFreeData. It must be non-null by the
     * time the dialog shows, because equals is called on it.
     */
    private String type;
    private String code;
    private String path;
    private String imageCode;
    public IndexBeginDialog(@NonNull Context context) {
        super(context, R.layout.dialog_index_begin_layout);
    }
    /**
     * 0 is continue mode and 1 is share mode. Only setButtonType changes it, and every show resets
     * it to 0.
     */
    private int btType=0;

    public void initData(@NonNull String type,String code,String path,String imageCode){
        this.type=type;
        this.code=code;
        this.path=path;
        this.imageCode=imageCode;

    }
    /**
     * The two-argument form leaves path and imageCode as an earlier call set them, or null if
     * never set, and those values still reach onNext and onNew.
     */
    public void initData(@NonNull String type,String code){
        this.type=type;
        this.code=code;

    }
    @Override
    public void onInitView(View view) {
        // Binding must come before the font pass and before any show, since initView and
        // setButtonType use the bound fields.
        ButterKnife.bind(this,view);
        ll_windows_index.setBackgroundResource(R.drawable.dialog_bg_white);
        FontManager.changeFonts((ViewGroup) view, AppConstantUtil.typeface);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // The preview view is released on every dismiss; the next show fills it again through
        // onShow.
        gamePlayView.destroy();
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Data-dependent setup runs on each show rather than once in onInitView, so a reused
        // dialog picks up the latest initData values.
        initView();
    }
    private void initView(){
        llTools.setVisibility(View.VISIBLE);
        llNone.setVisibility(View.GONE);
        if(type.equals("home")){
            ivDel.setVisibility(View.GONE);
            ivNew.setVisibility(View.GONE);

            gamePlayView.initGameData(code);
            gamePlayView.setShowBg(true);
        }else{
            ivNew.setVisibility(View.VISIBLE);
            ivDel.setVisibility(View.VISIBLE);
            if(type.equals("work")){
                gamePlayView.initGameData(code);
            }else{
                gamePlayView.initGameFreeData(code);
            }
            gamePlayView.setShowBg(true);
        }
        setButtonType(0);
    }
    private void setButtonType(int type){
        // Skips the update when the views are not bound yet, leaving btType unchanged.
        if(btContinue==null){
            return;
        }
        btType=type;
        // Values other than 0 and 1 are still stored in btType but change nothing on screen.
        if(type==0){
            btContinue.setBackgroundResource(R.drawable.app_bt_yellow_bg);
            ivIcon.setImageResource(R.drawable.ic_edit);
            tvText.setText(R.string.app_continue_big);
            ivShare.setVisibility(View.VISIBLE);
        }else if(type==1){
            btContinue.setBackgroundResource(R.drawable.app_bt_blue_bg);
            ivIcon.setImageResource(R.drawable.ic_share_while);
            tvText.setText(R.string.app_share_big);
            ivShare.setVisibility(View.GONE);
        }
    }

    public void setOnDialogListener(OnDialogListener onDialogListener) {
        this.onDialogListener = onDialogListener;
    }

    public String getType() {
        return type;
    }

    @OnClick(R.id.bt_cancel)
    public void onCancelClick(){
        dismiss();
    }
    @OnClick({R.id.bt_continue,R.id.gamePlayView})
    public void onContinueClick(View view){
        // When Tools.cantOnclik returns true, the click is dropped entirely and the dialog stays
        // open.
        if(Tools.cantOnclik()){
            return;
        }
        // The dialog is dismissed before the listener runs, so the preview has already been
        // destroyed by then.
        dismiss();
        // A tap on the preview always calls onNext. The button calls onNext only in mode 0 and
        // onShare otherwise; for example, with btType 1 the button gives onShare(code) while a
        // preview tap gives onNext(1, code, path, imageCode).
        if(view.getId()==R.id.gamePlayView){
            if(onDialogListener!=null){
                onDialogListener.onNext(btType,code,path,imageCode);
            }
        }else{
            if(btType==0){
                if(onDialogListener!=null){
                    onDialogListener.onNext(btType,code,path,imageCode);
                }
            }else{
                if(onDialogListener!=null){
                    onDialogListener.onShare(code);
                }
            }
        }
    }
    @OnClick(R.id.iv_new)
    void onNewClick(){
        dismiss();
        if(onDialogListener!=null){
            onDialogListener.onNew(code,path,imageCode);
        }
    }
    @OnClick(R.id.iv_share)
    void onShareClick(){
        dismiss();
        if(onDialogListener!=null){
            onDialogListener.onShare(code);
        }
    }
    @OnClick(R.id.iv_del)
    void onDelClick(){
        dismiss();
        if(onDialogListener!=null){
            onDialogListener.onDel(code);
        }
    }


    /**
     * Receives the dialog's actions. The int passed to onNext is the button mode at click time.
     */
    public interface OnDialogListener{
        void onNext(int type,String code,String path,String imageCode);
        void onNew(String code,String path,String imageCode);
        void onShare(String code);
        void onDel(String code);
    }
}
