/*
 * Shows a horizontal, touch-lockable list of numbered color groups for a layered coloring game.
 * list holds every ColorInfo. listNow is the filtered copy the adapter shows, holding only entries
 * that belong to a layer mapIsShow marks as visible, and setLayerPosition rebuilds it. Selection
 * flags live on the shared ColorInfo objects, so taps, setGroup and rebinding all read and write
 * them. A row shows a done mark instead of its number once the entry is finished on every visible
 * layer.
 */
package com.ixtafen.color.crystal.tinting.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.model.ColorInfo;
import com.ixtafen.color.crystal.tinting.utils.AppConstantUtil;
import com.ixtafen.color.crystal.tinting.utils.GameConfigUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tjbaobao.framework.base.BaseItemDecoration;
import com.tjbaobao.framework.base.BaseRecyclerAdapter;
import com.tjbaobao.framework.ui.BaseRecyclerView;
import com.tjbaobao.framework.utils.BaseHandler;
import com.tjbaobao.framework.utils.FontManager;
import com.tjbaobao.framework.utils.ImageUtil;
import com.tjbaobao.framework.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GameColorChooseView extends BaseRecyclerView<GameColorChooseView.Holder, ColorInfo> {
    /**
     * list is the full set. listNow is the subset the adapter reads. Both hold the same ColorInfo
     * objects, so a flag set through one is seen through the other.
     */
    private final List<ColorInfo> list = new ArrayList<>();
    private final List<ColorInfo> listNow = new ArrayList<>();
    private ColorAdapter adapter;
    private BaseHandler baseHandler = new BaseHandler();
    /**
     * Maps a layer index to whether it is visible. A layer with no key counts as hidden.
     */
    private Map<Integer,Boolean> mapIsShow = new HashMap<>();
    private OnItemClickListener onItemClickListener;
    /**
     * White and black copies of the done icon. Binding picks one by the swatch's brightness.
     */
    private final Bitmap bitmapDone = ImageUtil.tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_work_done), 0xffffffff);
    private final Bitmap bitmapDoneBlack = ImageUtil.tintBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_work_done), Color.BLACK);

    public GameColorChooseView(Context context) {
        this(context, null);
    }

    public GameColorChooseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GameColorChooseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * True if any of the entry's layers is marked visible. For example, layerPosition {0, 2} with
     * map {2: true} gives true, and an empty map gives false.
     */
    private boolean checkIsShow(ColorInfo colorInfo){
        for(int i:colorInfo.layerPosition){
            if(mapIsShow.containsKey(i)){
                if(mapIsShow.get(i)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Guarded by the adapter check, so the list setup, decoration and listeners are applied only
     * once.
     */
    private void init(){
        if(adapter==null) {
            toListView(HORIZONTAL, false);
            addItemDecoration(BaseItemDecoration.getLineHorizontalDecoration(Tools.dpToPx(5)));
            adapter = new ColorAdapter(listNow, R.layout.game_color_list_item_layout);
            setOnItemClickListener(new ColorClickListener());
            setAdapter(adapter);
        }
    }
    boolean isCanTouch = true;
    /**
     * While touch is disabled, no event reaches the list or its rows, which blocks both scrolling
     * and taps.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(isCanTouch){
            return super.dispatchTouchEvent(ev);
        }
        return false;
    }

    /**
     * Appends without clearing, so a second call adds duplicates. Every entry goes into listNow
     * unfiltered until the next change made through setLayerPosition. The refresh is posted to the
     * handler, not run inline.
     */
    public void loadData(List<ColorInfo> colorInfoList) {
        if(adapter==null){
            init();
        }
        this.list.addAll(colorInfoList);
        this.listNow.addAll(colorInfoList);
        baseHandler.post(() -> adapter.notifyDataSetChanged());
    }
    public void setCanTouch(boolean canTouch){
        this.isCanTouch = canTouch;
    }
    /**
     * Selection is set over the full list. The scroll target is the first entry of the group in
     * listNow. If the group is not there, p stays 0 and the list scrolls to the start. A full
     * refresh runs on every call.
     */
    public void setGroup(int group){
        for(ColorInfo colorInfo:list){
            if(colorInfo.group==group){
                colorInfo.isSelect = true;
            }else{
                colorInfo.isSelect =false;
            }
        }
        int i=0;
        int p = 0;
        for(ColorInfo colorInfo:listNow){
            if(colorInfo.group==group){
                p = i;
                break;
            }
            i++;
        }
        adapter.notifyDataSetChanged();
        // lastPosition is only recorded. The scroll below runs on every call.
        if(lastPosition!=p){
            lastPosition = p;
        }
        smoothScrollToPosition(p);
    }

    int lastPosition = -1;
    /**
     * Refilters listNow from the full list only when this layer's visibility actually changes. For
     * example, calling setLayerPosition(1, true) twice rebuilds the list only once.
     */
    public void setLayerPosition(int layer,boolean isShow){
        boolean isChange;
        if(mapIsShow.containsKey(layer)){
            if(mapIsShow.get(layer)==isShow){
                isChange = false;
            }else {
                mapIsShow.put(layer,isShow);
                isChange = true;
            }
        }else {
            mapIsShow.put(layer,isShow);
            isChange = true;
        }
        if(isChange) {
            listNow.clear();
            for (ColorInfo colorInfo : list) {
                if (checkIsShow(colorInfo)) {
                    listNow.add(colorInfo);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Marks the first unfinished entry of the group in listNow as finished for that layer, and
     * refreshes just that row. pos matches the adapter position because the adapter is backed by
     * listNow. layerPosition must be a valid index into isFinish.
     */
    public void toFinish(int group,int layerPosition) {
        int pos=0;
        synchronized (listNow) {
            for (ColorInfo colorInfo : listNow) {
                if (colorInfo.group == group) {
                    if (!colorInfo.isFinish[layerPosition]) {
                        colorInfo.setIsFinish(true, layerPosition);
                        adapter.notifyItemChanged(pos);
                        break;
                    }
                }
                pos++;
            }
        }
    }
    public void update(){
        adapter.notifyDataSetChanged();
    }
    public interface OnItemClickListener {
        void onClickDouble(ColorInfo colorInfo);
        void onClick(ColorInfo colorInfo);
    }
    public class Holder extends BaseRecyclerView.BaseViewHolder {

        @BindView(R.id.iv_image)
        RoundedImageView roundedImageView;
        @BindView(R.id.tv_group)
        TextView tvGroup;
        @BindView(R.id.llImage)
        RelativeLayout llImage;
        @BindView(R.id.iv_done)
        ImageView ivDone;
        Holder(View itemView) {
            super(itemView);
        }

        @Override
        public void onInitView(View itemView) {
            ButterKnife.bind(this, itemView);
            FontManager.changeFonts((ViewGroup) itemView, AppConstantUtil.typeface);
            ivDone.setImageBitmap(bitmapDone);
        }
    }
    private class ColorClickListener implements BaseRecyclerAdapter.OnItemClickListener<Holder,ColorInfo>{
        @Override
        public void onItemClick(@NonNull Holder holder, @NonNull ColorInfo colorInfo, int position) {
            // Taps also pass through here, because a tap can reach this listener even after touch
            // was locked.
            if (!isCanTouch){
                return;
            }
            // The first tap on an entry selects it. A tap on an entry that is already selected is
            // reported as onClickDouble instead.
            if(!colorInfo.isSelect){
                for(ColorInfo c : list){
                    if(c.isSelect){
                        // Entries of the same group keep their selection, so every ColorInfo
                        // sharing a group stays highlighted together.
                        if(c.group!=colorInfo.group){
                            c.isSelect = false;
                            // Entries that were filtered out of listNow have no row, so they are
                            // only unflagged and not refreshed.
                            int shownPos = listNow.indexOf(c);
                            if(shownPos>=0){
                                adapter.notifyItemChanged(shownPos);
                            }
                        }
                    }
                }
                colorInfo.isSelect =true;
                // Stores the current background type on the chosen entry before the listener sees
                // it.
                colorInfo.bgType = GameConfigUtil.BG_TYPE.getValue();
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
    }
    private class ColorAdapter extends BaseRecyclerAdapter<Holder, ColorInfo> {
        @SuppressLint("UseSparseArrays")
        private Map<Integer,ImageView> groupImages = new HashMap<>();

        ColorAdapter(List<ColorInfo> list, int layoutId) {
            super(list, layoutId);
        }

        @Override
        public void onBindViewHolder(@Nullable Holder holder, @Nullable ColorInfo colorInfo, int i) {
            if (colorInfo == null || holder == null) {
                return;
            }else if(!checkIsShow(colorInfo)){
                holder.itemView.setVisibility(GONE);
                return;
            }
            holder.itemView.setVisibility(VISIBLE);
            holder.roundedImageView.setImageBitmap(null);
            groupImages.put(colorInfo.group, holder.roundedImageView);
            holder.tvGroup.setText(String.format(Locale.getDefault(),"%d",colorInfo.group+1));
            // Perceived brightness from weighted RGB. White gives 255, which is above 200, so the
            // number and done mark are black. Pure red gives about 76, so they are white.
            int Y = (int) (Color.red(colorInfo.color) * 0.299 + Color.green(colorInfo.color) * 0.587 + Color.blue(colorInfo.color) * 0.114);
            if(Y>200){
                holder.tvGroup.setTextColor(Tools.getResColor(R.color.app_black));
                holder.ivDone.setImageBitmap(bitmapDoneBlack);
            }else{
                holder.tvGroup.setTextColor(Tools.getResColor(R.color.fw_white));
                holder.ivDone.setImageBitmap(bitmapDone);
            }
            if(colorInfo.isSelect){
                holder.llImage.setBackgroundResource(R.drawable.game_color_choose_item_bg);
                // The selected frame is a white pill with a 2dp ring in the entry's own color.
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setStroke(Tools.dpToPx(2),colorInfo.color);
                gradientDrawable.setCornerRadius(Tools.dpToPx(40));
                gradientDrawable.setColor(Color.WHITE);
                holder.llImage.setBackground(gradientDrawable);
            }else{
                holder.llImage.setBackground(null);
            }
            // Done only when every visible layer's isFinish is true. Layers that are hidden or
            // have no key are skipped, so with no visible layer the done mark shows. For example,
            // isFinish {true, false} with map {0: true, 1: false} counts as done.
            boolean isEnd = true;
            int p = 0;
            for(boolean b:colorInfo.isFinish){
                if(mapIsShow.containsKey(p)){
                    if(mapIsShow.get(p)){
                        if(isEnd){
                            isEnd = b;
                        }
                    }
                }
                p++;
            }
            if(isEnd){
                holder.ivDone.setVisibility(VISIBLE);
                holder.tvGroup.setVisibility(INVISIBLE);
            }else{
                holder.ivDone.setVisibility(INVISIBLE);
                holder.tvGroup.setVisibility(VISIBLE);
            }
            // The swatch is the background color. The image was cleared above so a recycled bitmap
            // cannot cover it.
            holder.roundedImageView.setBackgroundColor(colorInfo.color);

        }


        @Override
        public Holder onGetHolder(View view, int i) {
            return new Holder(view);
        }
    }
}
