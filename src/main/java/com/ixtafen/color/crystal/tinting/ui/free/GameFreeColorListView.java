/*
 * A horizontal list of color swatches that reports taps to an outside listener: a tap on an
 * unselected entry clears every other selection, selects it and calls onClick, while a tap on the
 * entry already selected only calls onClickDouble. The view owns colorInfoList, which initData
 * refills, and setColor syncs the selection from outside by color value. show and hide slide and
 * fade the strip vertically. While isCanTouch is false, both touch dispatch and touch handling
 * return false, so no item can be tapped.
 */
package com.ixtafen.color.crystal.tinting.ui.free;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.adapter.free.GameFreeColorListAdapter;
import com.ixtafen.color.crystal.tinting.listener.OnItemClickListener;
import com.ixtafen.color.crystal.tinting.model.free.GameFreeColorInfo;
import com.tjbaobao.framework.base.BaseItemDecoration;
import com.tjbaobao.framework.base.BaseRecyclerAdapter;
import com.tjbaobao.framework.ui.BaseRecyclerView;
import com.tjbaobao.framework.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class GameFreeColorListView extends BaseRecyclerView<GameFreeColorListAdapter.Holder, GameFreeColorInfo> implements BaseRecyclerAdapter.OnItemClickListener<GameFreeColorListAdapter.Holder, GameFreeColorInfo> {

    /**
     * Declared before the adapter field because field initializers run in order and the adapter is
     * built from this list; initData refills it in place instead of replacing it.
     */
    private List<GameFreeColorInfo> colorInfoList=new ArrayList<>();
    private OnItemClickListener<GameFreeColorInfo> onItemClickListener;
    private GameFreeColorListAdapter adapter=new GameFreeColorListAdapter(colorInfoList,R.layout.game_free_color_list_item_layout);
    private AnimationSet animationSetShow,animationSetHide;

    /**
     * Starts false, so the first show() runs its animation and any hide() before that does
     * nothing.
     */
    public boolean isShow=false;
    /**
     * Starts true, so touches work before show() is ever called even though isShow is false.
     */
    public boolean isCanTouch =true;


    public GameFreeColorListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GameFreeColorListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        init();
    }

    private void init(){
        // Lays swatches out in one horizontal row with an 8 dp gap, converted to pixels, between
        // them.
        toListView(HORIZONTAL,false);
        addItemDecoration(BaseItemDecoration.getLineHorizontalDecoration(Tools.dpToPx(8)));
        setAdapter(adapter);
        // Routes the adapter's item taps into onItemClick below.
        adapter.setOnItemClickListener(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Refusing the event here keeps it from reaching any child item view, not just this view's
        // own handler.
        if(isCanTouch){
            return super.dispatchTouchEvent(ev);
        }
        return false;
    }

    public void hide(){
        if(isShow){
            // Touch is cut off at the start of the slide-out, so taps during the animation are
            // ignored; only show() turns it back on.
            isCanTouch =false;
            isShow =false;
            if(animationSetHide!=null){
                animationSetHide.cancel();
            }
            // The set is built once and then reused, so getHeight() is read only on the first
            // hide; for a height of 120 px the strip slides down 120 px on every later hide too.
            if(animationSetHide==null){
                animationSetHide=new AnimationSet(true);
                Animation translateAnimation=new TranslateAnimation(0,0,0,getHeight());
                translateAnimation.setDuration(350);
                translateAnimation.setInterpolator(new DecelerateInterpolator());
                translateAnimation.setFillAfter(true);
                AlphaAnimation alphaAnimation=new AlphaAnimation(1,0);
                alphaAnimation.setDuration(300);
                alphaAnimation.setFillAfter(true);
                animationSetHide.addAnimation(translateAnimation);
                animationSetHide.addAnimation(alphaAnimation);
                // Fill-after keeps the moved-down, fully transparent end state on screen once the
                // animation finishes.
                animationSetHide.setFillAfter(true);
                animationSetHide.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // INVISIBLE keeps the view's layout space but stops it being drawn; show()
                        // sets it back to VISIBLE.
                        setVisibility(INVISIBLE);
                        invalidate();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
            setAnimation(animationSetHide);
            startAnimation(animationSetHide);
        }
    }

    public void show(){
        if(!isShow){
            // Made visible before the animation starts, because hide's end listener left it
            // INVISIBLE and the slide-in would not be drawn otherwise.
            setVisibility(VISIBLE);
            isCanTouch =true;
            isShow =true;
            if(animationSetShow!=null){
                animationSetShow.cancel();
            }
            // Also built once: it slides up from the height measured on the first show() to its
            // resting place, with no end listener.
            if(animationSetShow==null){
                animationSetShow=new AnimationSet(true);
                Animation translateAnimation=new TranslateAnimation(0,0,getHeight(),0);
                translateAnimation.setDuration(350);
                translateAnimation.setInterpolator(new DecelerateInterpolator());
                translateAnimation.setFillAfter(true);
                AlphaAnimation alphaAnimation=new AlphaAnimation(0,1);
                alphaAnimation.setDuration(300);
                alphaAnimation.setFillAfter(true);
                animationSetShow.addAnimation(translateAnimation);
                animationSetShow.addAnimation(alphaAnimation);
                animationSetShow.setFillAfter(true);
            }
            setAnimation(animationSetShow);
            startAnimation(animationSetShow);
        }
    }

    @Override
    public void onItemClick(@NonNull GameFreeColorListAdapter.Holder viewHolder, @NonNull GameFreeColorInfo colorInfo, int position) {
        // Example: with A selected at 0 and B at 1, tapping B clears A and notifies row 0, selects
        // B and notifies row 1, then calls onClick(B). Tapping B again changes nothing and calls
        // onClickDouble(B).
        if(!colorInfo.isSelect){
            // The counter must advance on every entry, not only on selected ones, so that i
            // matches the adapter position passed to notifyItemChanged.
            int i=0;
            for (GameFreeColorInfo info:colorInfoList){
                if(info.isSelect){
                    info.isSelect=false;
                    adapter.notifyItemChanged(i);
                }
                i++;
            }
            colorInfo.isSelect=true;
            adapter.notifyItemChanged(position);
            if(onItemClickListener!=null){
                onItemClickListener.onClick(colorInfo);
            }
        }else{
            if(onItemClickListener!=null){
                onItemClickListener.onClickDouble(colorInfo);
            }
        }
    }

    @UiThread
    public void initData(List<GameFreeColorInfo> freeColorInfoList){
        colorInfoList.clear();
        colorInfoList.addAll(freeColorInfoList);
        adapter.notifyDataSetChanged();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Same gate as dispatchTouchEvent, applied to scrolling of the list itself.
        if(isCanTouch){
            return super.onTouchEvent(event);
        }
        return false;
    }

    public void setOnItemClickListener(OnItemClickListener<GameFreeColorInfo> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Selects every entry whose color equals the argument and deselects the rest, notifying only
     * the rows that changed and calling no listener. If no entry matches, all end up unselected.
     */
    public void setColor(int color){
        int i=0;
        for (GameFreeColorInfo info:colorInfoList){
            if(info.color==color){
                if(!info.isSelect){
                    info.isSelect=true;
                    adapter.notifyItemChanged(i);
                }
            }else if(info.isSelect){
                info.isSelect=false;
                adapter.notifyItemChanged(i);
            }
            i++;
        }
    }
}
