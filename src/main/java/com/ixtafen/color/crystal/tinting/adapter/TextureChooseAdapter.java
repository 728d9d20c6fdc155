/*
 * Lists texture groups. Each row holds its own TextureChooseItemView, which shows that group's
 * items. The click listener and tint color stored here are pushed into a row's inner view only
 * when the row is bound, so setColor and setOnItemClickListener reach rows already on screen only
 * after those rows are bound again. updatePosition refreshes one item inside one group's inner
 * list without rebinding the whole group row.
 */
package com.ixtafen.color.crystal.tinting.adapter;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.model.texture.TXGroupInfo;
import com.ixtafen.color.crystal.tinting.ui.TextureChooseItemView;
import com.ixtafen.color.crystal.tinting.ui.TextureChooseView;
import com.tjbaobao.framework.base.BaseRecyclerAdapter;
import com.tjbaobao.framework.ui.BaseRecyclerView;

import java.util.List;

public class TextureChooseAdapter extends BaseRecyclerAdapter<TextureChooseAdapter.Holder, TXGroupInfo> {
    private TextureChooseView.OnItemClickListener onItemClickListener;
    /**
     * Tint defaults to white until setColor is called.
     */
    private int color = Color.WHITE;

    public TextureChooseAdapter(List<TXGroupInfo> itemList) {
        super(itemList);
    }

    public TextureChooseAdapter(List<TXGroupInfo> infoList, int itemLayoutRes) {
        super(infoList, itemLayoutRes);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setOnItemClickListener(TextureChooseView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void updatePosition(int groupPosition, int itemPosition) {
        // Rows are tagged with their position by onGetItemTag, and the holder is looked up by
        // groupPosition. If no holder comes back, nothing is refreshed.
        Holder holder = findHolder(groupPosition);
        if (holder != null) {
            holder.recyclerView.getAdapter().notifyItemChanged(itemPosition);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull TXGroupInfo txGroupInfo, int position) {
        holder.recyclerView.setData(txGroupInfo.items);
        holder.recyclerView.setOnItemClickListener(onItemClickListener);
        holder.recyclerView.setColor(color);
    }

    @Override
    public Holder onGetHolder(View view, int i) {
        return new Holder(view);
    }

    @Override
    protected Object onGetItemTag(TXGroupInfo info, int position) {
        return position;
    }

    public class Holder extends BaseRecyclerView.BaseViewHolder {
        @BindView(R.id.recyclerView)
        TextureChooseItemView recyclerView;

        public Holder(View itemView) {
            super(itemView);
        }

        @Override
        public void onInitView(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }
}
