/*
 * A horizontal strip of layer tiles, inflated from a layout, in which entries flagged isAdd act as
 * an "add" button. Tapping such a tile fires onAddClick. Tapping any other tile flips its isShow
 * flag, redraws that row and passes the tile to onItemClick. initData replaces the list, and
 * addData inserts a new layer just before the last entry.
 */
package com.ixtafen.color.crystal.tinting.ui.free;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.adapter.free.GameFreeLayerAdapter;
import com.tjbaobao.framework.base.BaseItemDecoration;
import com.tjbaobao.framework.base.BaseRecyclerAdapter;
import com.tjbaobao.framework.ui.BaseRecyclerView;
import com.tjbaobao.framework.ui.base.BaseLinearLayout;
import com.tjbaobao.framework.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class GameFreeLayerView extends BaseLinearLayout {

    private OnLayerItemClickListener onLayerItemClickListener;
    private GameFreeLayerAdapter layerAdapter;
    private List<GameFreeLayerAdapter.Info> infoList;

    public GameFreeLayerView(Context context) {
        super(context);
    }

    public GameFreeLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameFreeLayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onInitView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflates into this view; the layout must contain a BaseRecyclerView with id
        // recyclerView.
        inflate(context, R.layout.game_free_layer_layout,this);

        infoList =new ArrayList<>();
        // The adapter is built from infoList, which initData and addData later change in place.
        layerAdapter =new GameFreeLayerAdapter(infoList, R.layout.game_free_layer_item_layout);
        BaseRecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.toListView(HORIZONTAL,false);
        recyclerView.addItemDecoration(BaseItemDecoration.getLineHorizontalDecoration(Tools.dpToPx(8)));
        recyclerView.setAdapter(layerAdapter);
        // Disables the overscroll edge effect at the ends of the strip.
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);

        layerAdapter.setOnItemClickListener(new LayerItemClickListener());
    }

    private class LayerItemClickListener implements BaseRecyclerAdapter.OnItemClickListener<GameFreeLayerAdapter.Holder,GameFreeLayerAdapter.Info>{

        @Override
        public void onItemClick(@NonNull GameFreeLayerAdapter.Holder viewHolder, @NonNull GameFreeLayerAdapter.Info info, int position) {
            if(info.isAdd){
                if(onLayerItemClickListener!=null){
                    onLayerItemClickListener.onAddClick();
                }
            }else{
                // The flag is flipped before the listener runs, so onItemClick receives the new
                // visibility value.
                info.isShow=!info.isShow;
                layerAdapter.notifyItemChanged(position);
                if(onLayerItemClickListener!=null){
                    onLayerItemClickListener.onItemClick(info);
                }
            }
        }
    }

    /**
     * Inserts before the last entry. Example: [L1, L2, add] has size 3, giving index 2 and [L1,
     * L2, new, add] with row 2 announced. On an empty list the index is -1 and nothing is added.
     */
    public void addData(int id){
        int addIndex=infoList.size()-1;
        if(addIndex>=0){
            // Info is an inner class of the adapter, so it is created through the adapter
            // instance.
            infoList.add(addIndex,layerAdapter.new Info(id));
            layerAdapter.notifyItemInserted(addIndex);
        }
    }

    /**
     * Copies the given entries into this view's own list and redraws every row.
     */
    public void initData(List<GameFreeLayerAdapter.Info> infoList){
        this.infoList.clear();
        this.infoList.addAll(infoList);
        layerAdapter.notifyDataSetChanged();
    }

    public GameFreeLayerAdapter getLayerAdapter() {
        return layerAdapter;
    }

    public void setOnLayerItemClickListener(OnLayerItemClickListener onLayerItemClickListener) {
        this.onLayerItemClickListener = onLayerItemClickListener;
    }

    public interface OnLayerItemClickListener{
        void onAddClick();
        void onItemClick(GameFreeLayerAdapter.Info info);
    }
}
