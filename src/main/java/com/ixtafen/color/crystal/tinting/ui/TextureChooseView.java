/*
 * Shows texture groups as a horizontal, snapping list and tracks which texture item is selected.
 * The adapter is built on this view's own list, so initData refills that list in place and then
 * notifies the adapter. show and hide slide and fade the list in or out and flip a touch lock that
 * is also written to the static TextureChooseItemView.isCanTouch, so both gates change together.
 * choose walks every group and item so that only items with the given id stay selected, and asks
 * the adapter to redraw just the items whose flag changed.
 */
package com.ixtafen.color.crystal.tinting.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.adapter.TextureChooseAdapter;
import com.ixtafen.color.crystal.tinting.model.texture.TXGroupInfo;
import com.ixtafen.color.crystal.tinting.model.texture.TXItemInfo;
import com.ixtafen.color.crystal.tinting.utils.MySnapHelper;
import com.tjbaobao.framework.ui.BaseRecyclerView;
import com.tjbaobao.framework.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class TextureChooseView extends BaseRecyclerView<TextureChooseAdapter.Holder,TXGroupInfo> {

    /**
     * marginLeft is the outer gap before the first and after the last item; marginItem goes on
     * both sides of every inner edge, so two neighbours end up 16dp + 16dp = 32dp apart.
     */
    private int marginLeft = Tools.dpToPx(16);//item前后的距离
    private int marginItem = Tools.dpToPx(16);//itme前后的距离
    /**
     * The adapter holds this same list instance, so it must be changed in place rather than
     * replaced, or the adapter would keep showing the old data.
     */
    private List<TXGroupInfo> infoList = new ArrayList<>();
    private TextureChooseAdapter adapter = new TextureChooseAdapter(infoList,R.layout.game_texture_group_item_layout);
    /**
     * Guards show and hide so a repeated call does nothing instead of restarting the animation.
     */
    public boolean isShow = false;
    /**
     * Records the last id passed to choose, even when no item has that id.
     */
    public int chooseTextureId = 0;
    private AnimationSet animationSetShow,animationSetHide;
    /**
     * While false, dispatchTouchEvent and onTouchEvent both return false, so the list neither
     * scrolls nor passes touches to its items.
     */
    private boolean isCanTouch = true;

    public TextureChooseView(Context context) {
        this(context,null);
    }

    public TextureChooseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TextureChooseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        toListView(HORIZONTAL,false);
        addItemDecoration(new ItemSpacingDecoration());
        setAdapter(adapter);
        // Tablets get MySnapHelper; phones get LinearSnapHelper, which settles the item nearest
        // the centre after a scroll or fling.
        if(Tools.isPad()){
            MySnapHelper mySnapHelper = new MySnapHelper();
            mySnapHelper.attachToRecyclerView(this);
        }else{
            LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
            linearSnapHelper.attachToRecyclerView(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isCanTouch&&super.onTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false without calling super keeps the event from reaching any child item view.
        if(isCanTouch){
            return super.dispatchTouchEvent(ev);
        }
        return false;
    }

    @UiThread
    public void setColor(int color){
        // The colour affects every item, so the whole list is rebound instead of single positions.
        adapter.setColor(color);
        adapter.notifyDataSetChanged();
    }

    @UiThread
    public void initData(List<TXGroupInfo> textureGroupInfos){
        // clear then addAll keeps the list instance the adapter was built on.
        infoList.clear();
        infoList.addAll(textureGroupInfos);
        adapter.notifyDataSetChanged();
    }

    private class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // With three items: item 0 gets marginLeft on its left and marginItem on its right,
            // item 1 gets marginItem on both sides, item 2 gets marginItem left and marginLeft
            // right. A single item is both first and last, so it gets marginLeft on both sides.
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                // 第一个元素前添加间隔
                outRect.left = marginLeft;
            }else{
                outRect.left = marginItem;
            }
            if (position == parent.getAdapter().getItemCount() - 1) {
                // 最后一个元素后添加间隔
                outRect.right = marginLeft;
            }else{
                outRect.right = marginItem;
            }
        }
    }

    public void show(){
        if(!isShow){
            // The view is made visible before the animation starts; hide only hides it again in
            // its end listener.
            setVisibility(VISIBLE);
            isCanTouch = TextureChooseItemView.isCanTouch = true;
            this.isShow = true;
            // Cancelling first stops a slide-in still running from an earlier show before the set
            // is reused.
            if(animationSetShow!=null){
                animationSetShow.cancel();
            }
            if(animationSetShow==null){
                animationSetShow = new AnimationSet(true);
                // Slides up from one view-height below its place to its place. The height is read
                // once, when the set is first built, and kept with the cached set afterwards.
                Animation translateAnimation = new TranslateAnimation(0,0,getHeight(),0);
                translateAnimation.setDuration(350);
                translateAnimation.setInterpolator(new DecelerateInterpolator());
                translateAnimation.setFillAfter(true);
                // The fade takes 300 ms against 350 ms for the slide, and fillAfter on both keeps
                // their end state once they finish.
                Animation alphaAnimation = new AlphaAnimation(0,1);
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

    public void hide(){
        if(isShow){
            // The touch lock is set at once, so touches are already blocked while the slide-out
            // plays.
            isCanTouch = TextureChooseItemView.isCanTouch = false;
            isShow = false;
            if(animationSetHide!=null){
                animationSetHide.cancel();
            }
            if(animationSetHide==null){
                animationSetHide = new AnimationSet(true);
                // Mirror of the show slide: from its place down by the view height captured on the
                // first hide.
                Animation translateAnimation = new TranslateAnimation(0,0,0,getHeight());
                translateAnimation.setDuration(350);
                translateAnimation.setInterpolator(new DecelerateInterpolator());
                translateAnimation.setFillAfter(true);
                Animation alphaAnimation = new AlphaAnimation(1,0);
                alphaAnimation.setDuration(300);
                alphaAnimation.setFillAfter(true);
                animationSetHide.addAnimation(translateAnimation);
                animationSetHide.addAnimation(alphaAnimation);
                animationSetHide.setFillAfter(true);
                animationSetHide.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // hide() ends with the view INVISIBLE once the slide-out has played.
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


    /**
     * Example: items with ids 5 (selected) and 7. choose(7, true) clears 5 and updates its
     * position, then selects 7, updates it and scrolls to 7's group. If 7 was already selected,
     * nothing is updated and no scroll happens, even with isSmoothScrollTo true.
     */
    public void choose(int id,boolean isSmoothScrollTo){
        chooseTextureId = id;
        int groupPos = 0;
        for(TXGroupInfo txGroupInfo:infoList){
            int itemPos = 0;
            for(TXItemInfo txItemInfo:txGroupInfo.items){
                if(id==txItemInfo.id){
                    if(!txItemInfo.isSelect){
                        txItemInfo.isSelect = true;
                        adapter.updatePosition(groupPos,itemPos);
                        if(isSmoothScrollTo){
                            // Scrolls by group position, so it brings the whole group into view,
                            // not the single item.
                            smoothScrollToPosition(groupPos);
                        }
                    }
                }else{
                    if(txItemInfo.isSelect){
                        txItemInfo.isSelect = false;
                        adapter.updatePosition(groupPos,itemPos);
                    }
                }
                // itemPos restarts at 0 in each group, so updatePosition gets a (group index,
                // index within group) pair.
                itemPos++;
            }
            groupPos++;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        // The listener is stored on the adapter, not on this view.
        adapter.setOnItemClickListener(listener);
    }

    public interface OnItemClickListener{
        void onClick(TXItemInfo info);
        void onClickDouble(TXItemInfo info);
    }
}
