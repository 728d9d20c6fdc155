/*
 * Shows texture items in a horizontal list and forwards taps to a listener from TextureChooseView.
 * The constructor builds a TextureItemAdapter over itemInfoList, which setData refills, and routes
 * the adapter's clicks through TextureItemClickListener. setColor passes a color to the adapter
 * and keeps it, so each tapped item is stamped with that color before the callback runs. A static
 * flag shared by every instance can make the view ignore all touches.
 */
package com.ixtafen.color.crystal.tinting.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.adapter.TextureItemAdapter;
import com.ixtafen.color.crystal.tinting.model.texture.TXItemInfo;
import com.tjbaobao.framework.base.BaseRecyclerAdapter;
import com.tjbaobao.framework.ui.BaseRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TextureChooseItemView extends BaseRecyclerView<TextureItemAdapter.Holder, TXItemInfo> {
    /**
     * Static, so turning it off blocks touches on every instance at once until some code sets it
     * back.
     */
    public static boolean isCanTouch =true;
    private List<TXItemInfo> itemInfoList=new ArrayList<>();
    private TextureItemAdapter adapter;
    /**
     * Until setColor runs, tapped items are given -1.
     */
    private int color=-1;
    private TextureChooseView.OnItemClickListener onItemClickListener;

    public TextureChooseItemView(Context context) {
        this(context, null);
    }

    public TextureChooseItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureChooseItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        adapter = new TextureItemAdapter(itemInfoList,R.layout.game_texture_item_item_layout);
        toListView(HORIZONTAL, false);
        setAdapter(adapter);
        setOnItemClickListener(new TextureItemClickListener());
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false without calling super keeps the event from reaching this list or its
        // item views, so both scrolling and taps stop.
        if(isCanTouch){
            return super.dispatchTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if(isCanTouch){
            return super.onTouchEvent(e);
        }
        return false;
    }

    public void setColor(int color) {
        this.color = color;
        adapter.setColor(color);
        adapter.notifyDataSetChanged();
    }

    /**
     * The list is cleared and refilled in place because the adapter was built over this same list
     * object; the caller's list is only read.
     */
    public void setData(List<TXItemInfo> list) {
        this.itemInfoList.clear();
        itemInfoList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * This overload stores the outer callback; the constructor's call passes a BaseRecyclerAdapter
     * listener, so it goes to the inherited setter instead.
     */
    public void setOnItemClickListener(TextureChooseView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private class TextureItemClickListener implements BaseRecyclerAdapter.OnItemClickListener<TextureItemAdapter.Holder, TXItemInfo> {

        @Override
        public void onItemClick(@NonNull TextureItemAdapter.Holder holder, @NonNull TXItemInfo info, int position) {
            // The color is written to the item before either callback, so the receiver sees the
            // current choice.
            info.color=color;
            if(onItemClickListener!=null){
                // A tap on an item already marked selected is reported as onClickDouble and any
                // other tap as onClick; nothing here changes isSelect.
                if(info.isSelect){
                    onItemClickListener.onClickDouble(info);
                }else{
                    onItemClickListener.onClick(info);
                }
            }
        }
    }
}
