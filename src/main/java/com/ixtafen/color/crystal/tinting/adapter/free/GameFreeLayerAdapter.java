/*
 * Lists drawing layers as numbered tiles, plus an add tile, in a recycler list. Each Info item is
 * either an add entry or a layer with an id and a shown flag. onBindViewHolder picks the tile's
 * look from these flags. Holders are made by onGetHolder, and they bind views and set the shared
 * typeface in onInitView before binding starts.
 */
package com.ixtafen.color.crystal.tinting.adapter.free;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.utils.AppConstantUtil;
import com.tjbaobao.framework.base.BaseRecyclerAdapter;
import com.tjbaobao.framework.ui.BaseRecyclerView;
import com.tjbaobao.framework.utils.FontManager;

import java.util.List;
import java.util.Locale;

public class GameFreeLayerAdapter extends BaseRecyclerAdapter<GameFreeLayerAdapter.Holder, GameFreeLayerAdapter.Info> {

    /**
     * The brown color marks a shown layer's number and the near-black color marks a hidden one.
     */
    private static final int TEXT_COLOR_ON=Color.parseColor("#8a4300");
    private static final int TEXT_COLOR_OFF=Color.parseColor("#1A1A1A");

    public GameFreeLayerAdapter(List<Info> data, int itemLayoutRes) {
        super(data, itemLayoutRes);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull Info info, int position) {
        // An add entry shows only the icon and is never drawn as selected, whatever its layer id.
        if(info.isAdd){
            holder.ivAdd.setVisibility(View.VISIBLE);
            holder.tvNum.setVisibility(View.INVISIBLE);
            holder.frameLayout.setSelected(false);
        }else {
            holder.ivAdd.setVisibility(View.INVISIBLE);
            holder.tvNum.setVisibility(View.VISIBLE);
            // The id is formatted with the device locale, so digits may follow that locale's
            // number style.
            holder.tvNum.setText(String.format(Locale.getDefault(),"%d",info.layerId));
            // The frame's selected state follows isShow, so a selector background can tell shown
            // layers from hidden ones.
            holder.frameLayout.setSelected(info.isShow);
            if(info.isShow){
                holder.tvNum.setTextColor(TEXT_COLOR_ON);
            }else{
                holder.tvNum.setTextColor(TEXT_COLOR_OFF);
            }
        }

    }

    @Override
    public Holder onGetHolder(View view, int type) {
        return new Holder(view);
    }

    /**
     * Info is an inner class, so new items need an adapter instance to be built. layerId defaults
     * to 0 and both flags default to false.
     */
    public class Info{
        public int layerId;
        public boolean isShow =false;
        public boolean isAdd=false;
        public Info(int layerId, boolean isShow){
            this.layerId=layerId;
            this.isShow=isShow;
        }
        /**
         * The add constructor leaves layerId at 0 and isShow false.
         */
        public Info(boolean isAdd){
            this.isAdd=isAdd;
        }
        /**
         * The single-argument layer constructor makes a layer that is shown and is not an add
         * entry.
         */
        public Info(int layerId){
            this.layerId=layerId;
            this.isShow =true;
            this.isAdd=false;
        }
    }

    public class Holder extends BaseRecyclerView.BaseViewHolder {
        @BindView(R.id.tvNum)
        TextView tvNum;
        @BindView(R.id.ivAdd)
        ImageView ivAdd;
        @BindView(R.id.frameLayout)
        FrameLayout frameLayout;

        public Holder(View view) {
            super(view);
        }

        @Override
        public void onInitView(View view) {
            ButterKnife.bind(this,view);
            // The font change has to follow the bind, because tvNum is null until ButterKnife
            // fills it.
            FontManager.changeFont(tvNum, AppConstantUtil.typeface);
        }
    }
}
