/*
 * Shows a horizontal strip of background choices that slides and fades in from below and back out.
 * initData builds the entry list that the adapter shares. setSelect or a tap marks exactly one
 * color as selected and then refreshes every row. A tap is passed on to the OnItemClick listener
 * only while the strip is shown. The show and hide animation sets are each built on first use and
 * reused after that.
 */
package com.ixtafen.color.crystal.tinting.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtafen.color.crystal.tinting.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tjbaobao.framework.base.BaseRecyclerAdapter;
import com.tjbaobao.framework.ui.BaseRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class GameBgChooseView extends LinearLayout {


    /**
     * An entry is either the blank choice, where isNull is true, or a concrete ARGB color.
     * isSelect decides whether a border is drawn around its row.
     */
    public static class Background{
        public int color;
        public boolean isNull;
        public boolean isSelect = false;
        Background(boolean isNull){
            this.isNull = isNull;
            // The blank entry's color is -1, which is the same int as opaque white. A call to
            // setSelect(Color.WHITE) therefore selects the blank entry too.
            this.color = -1;
        }
        Background(int color){
            this.isNull = false;
            this.color = color;
        }
    }

    private BaseRecyclerView<Holder,Background> recyclerView;
    private BackgroundAdapter adapter;
    /**
     * This is the same list object the adapter reads, so it is only ever cleared and refilled in
     * place, never replaced.
     */
    private List<Background> backgroundList = new ArrayList<>();
    private OnItemClick onItemClick;
    private AnimationSet animationSetShow;
    private AnimationSet animationSetHide;
    /**
     * This is the shown state used by show, hide and the click guard. It is set at once, not when
     * an animation ends.
     */
    private boolean isShow = false;

    public GameBgChooseView(Context context) {
        this(context,null);
    }

    public GameBgChooseView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GameBgChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onInitView(context);
    }
    /**
     * Does nothing when already hidden. Otherwise it sets the view to GONE and not clickable right
     * away, then plays the slide-down and fade-out set.
     */
    public void hide(){
        if(isShow){
            isShow = false;
            setVisibility(GONE);
            setClickable(false);
            if(animationSetHide!=null){
                animationSetHide.cancel();
            }
            // Built only once, so the slide distance is getHeight() as measured on the first hide.
            // Later size changes do not affect it.
            if(animationSetHide==null){
                animationSetHide = new AnimationSet(true);
                TranslateAnimation translateAnimation = new TranslateAnimation(0,0,0,getHeight());
                translateAnimation.setDuration(350);
                translateAnimation.setInterpolator(new DecelerateInterpolator());
                translateAnimation.setFillAfter(true);
                AlphaAnimation alphaAnimation = new AlphaAnimation(1,0);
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
                        // Hides the list once the fade ends, and show makes it visible again.
                        recyclerView.setVisibility(GONE);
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
    @UiThread
    public void initData(int[] colors){
        backgroundList.clear();
        backgroundList.add(new Background(true));
        if(colors!=null) {
            int index = 0;
            for (int color : colors) {
                if (color != Color.TRANSPARENT || index==0) {
                    backgroundList.add(new Background(color));
                }
                index++;
            }
        }
        adapter.notifyDataSetChanged();
    }
    public boolean isShow(){
        return isShow;
    }
    protected void onInitView(Context context){
        recyclerView = new BaseRecyclerView<>(context);
        adapter = new BackgroundAdapter(backgroundList, R.layout.game_bg_choose_view_item_layout);
        recyclerView.toListView(HORIZONTAL,false);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnItemClickListener(new BackgroundClickListener());
        addView(recyclerView);
        setGravity(Gravity.CENTER_VERTICAL);
    }
    public void setOnItemClick(OnItemClick onItemClick){
        this.onItemClick = onItemClick;
    }
    @UiThread
    public void setSelect(int color){
        for(Background b: backgroundList){
            if(b.color==color){
                b.isSelect = true;
            }else{
                b.isSelect = false;
            }
        }
        adapter.notifyDataSetChanged();
    }
    /**
     * Makes the view and its list visible before starting the animation, so the slide-up runs on a
     * view that is already laid out.
     */
    public void show(){
        if(!isShow){
            setVisibility(VISIBLE);
            recyclerView.setVisibility(VISIBLE);
            isShow = true;
            if(animationSetShow!=null){
                animationSetShow.cancel();
            }
            if(animationSetShow==null){
                animationSetShow = new AnimationSet(true);
                // Slides from the height measured on the first show up to 0. If the view had
                // height 0 then, the set only fades, and it keeps doing so on later shows.
                TranslateAnimation translateAnimation = new TranslateAnimation(0,0,getHeight(),0);
                translateAnimation.setDuration(350);
                translateAnimation.setInterpolator(new DecelerateInterpolator());
                translateAnimation.setFillAfter(true);
                AlphaAnimation alphaAnimation = new AlphaAnimation(0,1);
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
    private class BackgroundClickListener implements BaseRecyclerAdapter.OnItemClickListener<Holder,Background>{

        @Override
        public void onItemClick(Holder holder, Background background, int position) {
            // Taps that arrive while the strip is hidden or hiding are ignored, so they neither
            // change the selection nor reach the listener.
            if(!isShow){
                return;
            }
            for (Background b:backgroundList){
                b.isSelect =false;
            }
            // Clearing every entry first keeps a single selection even when two entries hold the
            // same color.
            background.isSelect = true;
            adapter.notifyDataSetChanged();
            if(onItemClick!=null){
                onItemClick.onClick(background);
            }
        }
    }
    private class BackgroundAdapter extends BaseRecyclerAdapter<Holder,Background>{

        BackgroundAdapter(List<Background> data, int layoutId) {
            super(data, layoutId);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, @NonNull Background background, int i) {
            // The blank entry shows the white drawable with a black border when selected. A color
            // entry uses its own color for the border, and both kinds use a transparent border
            // when not selected.
            if(background.isNull){
                if(background.isSelect){
                    holder.rIv_line.setBorderColor(Color.BLACK);
                }else{
                    holder.rIv_line.setBorderColor(Color.TRANSPARENT);
                }
                holder.rIv.setImageResource(R.drawable.bg_color_white);
            }else{
                if(background.isSelect){
                    holder.rIv_line.setBorderColor(background.color);
                }else{
                    holder.rIv_line.setBorderColor(Color.TRANSPARENT);
                }
                holder.rIv.setBackgroundColor(background.color);
                // Clears any image left by a recycled blank row, so the background color shows
                // through.
                holder.rIv.setImageBitmap(null);
            }
        }

        @Override
        public Holder onGetHolder(View view, int i) {
            return new Holder(view);
        }
    }
    public interface OnItemClick{
        void onClick(Background background);
    }
    /**
     * rIv and rIv_line are filled by ButterKnife.bind in onInitView, not in the constructor.
     */
    public class Holder extends BaseRecyclerView.BaseViewHolder {
        @BindView(R.id.rIv_line)
        RoundedImageView rIv_line;
        @BindView(R.id.rIv)
        ImageView rIv;
        public Holder(View itemView) {
            super(itemView);
        }

        @Override
        public void onInitView(View itemView) {
            ButterKnife.bind(this,itemView);
        }
    }
}
