/*
 * Hosts a dialog whose layout is chosen at run time by resource id. build stores that id in the
 * fragment arguments, and onCreateView reads it back and inflates it. onCreateView then notifies
 * the listener's onShow, looks up the shared container and button views, and hands the same root
 * to the onInitView hook for subclasses. Dismissal runs the framework handling first and then
 * forwards the event to the same optional DialogFragmentListener.
 */
package com.ixtafen.color.crystal.tinting.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.listener.DialogFragmentListener;

public class BaseDialogFragment extends AppCompatDialogFragment {
    private View baseView;
    private View viewBackground;
    private View viewContent;
    private View btContinue;
    private View btCancel;
    private View btClose;
    private int windowAnimEnterId;
    private int windowAnimExitId;
    private int contentAnimEnterId;
    private int contentAnimExitId;
    private DialogFragmentListener dialogFragmentListener;
    /**
     * Returns this so the call can be chained into show. It must run before the view is created,
     * because onCreateView reads the id from getArguments(), which stays null until this sets it.
     * Keeping the id in arguments rather than a field means it survives when the system recreates
     * the fragment.
     */
    public BaseDialogFragment build(int layoutId){
        Bundle bundle=new Bundle(1);
        bundle.putInt("layoutId",layoutId);
        setArguments(bundle);
        return this;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root element's layout_ attributes are not
        // applied; the returned root is also kept for the animation methods.
        baseView=inflater.inflate(getArguments().getInt("layoutId"),null);
        // The listener hears onShow before the shared views are looked up and before onInitView
        // runs, so it cannot rely on any view fields yet.
        if(dialogFragmentListener!=null){
            dialogFragmentListener.onShow();
        }
        initView(baseView);
        return baseView;
    }
    /**
     * Subclass hook; it runs after the shared views are resolved and receives the same inflated
     * root that onCreateView returns.
     */
    protected void onInitView(View baseView){}
    private void initView(View view){
        // A layout that lacks one of these ids leaves the matching field null, which is why
        // viewContent is null-checked before it is animated.
        viewBackground=view.findViewById(R.id.ll_index);
        viewContent=view.findViewById(R.id.ll_windows_index);
        btContinue=view.findViewById(R.id.bt_continue);
        btCancel=view.findViewById(R.id.bt_cancel);
        onInitView(view);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The framework dismissal runs first, so the listener is told only after the fragment has
        // handled the dismiss itself.
        super.onDismiss(dialog);
        if(dialogFragmentListener!=null){
            dialogFragmentListener.onDismiss(dialog);
        }
    }

    private void dismissAnim(){
        Animation contentAnimation= AnimationUtils.loadAnimation(getContext(), contentAnimExitId);
        if(viewContent!=null){
            viewContent.setAnimation(contentAnimation);
            viewContent.startAnimation(contentAnimation);
        }

        Animation windowAnimation=AnimationUtils.loadAnimation(getContext(), windowAnimExitId);
        windowAnimation.setFillAfter(true);
        baseView.setAnimation(windowAnimation);
        baseView.startAnimation(windowAnimation);
        windowAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                superOnDismiss(getDialog());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * May be set or replaced at any time; null means no callbacks. It is read only when the view
     * is created and when the dialog is dismissed.
     */
    public void setDialogFragmentListener(DialogFragmentListener dialogFragmentListener) {
        this.dialogFragmentListener = dialogFragmentListener;
    }

    private void showAnim(){
        if(viewContent!=null){
            Animation contentAnimation= AnimationUtils.loadAnimation(getContext(), contentAnimEnterId);
            contentAnimation.setInterpolator(new DecelerateInterpolator(2));
            contentAnimation.setDuration(450);
            contentAnimation.setStartOffset(150);
            viewContent.setAnimation(contentAnimation);
            viewContent.startAnimation(contentAnimation);
        }
        Animation windowAnimation=AnimationUtils.loadAnimation(getContext(), windowAnimEnterId);
        windowAnimation.setStartOffset(100);
        baseView.setAnimation(windowAnimation);
        baseView.startAnimation(windowAnimation);
    }
    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }
    private void superOnDismiss(DialogInterface dialog){
        super.onDismiss(dialog);
    }
}
