/*
 * Shows color swatches in a recycler list, paints each row's image in its item's color and rings
 * the row whose item is selected. The base adapter asks onGetHolder for each Holder. The Holder
 * binds its fields through ButterKnife in onInitView. onBindViewHolder then styles the row from
 * the GameFreeColorInfo at that position, so the fields must be bound before any bind call.
 */
package com.ixtafen.color.crystal.tinting.adapter.free;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.model.free.GameFreeColorInfo;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tjbaobao.framework.base.BaseRecyclerAdapter;
import com.tjbaobao.framework.ui.BaseRecyclerView;
import com.tjbaobao.framework.utils.Tools;

import java.util.List;

public class GameFreeColorListAdapter extends BaseRecyclerAdapter<GameFreeColorListAdapter.Holder, GameFreeColorInfo> {

    public GameFreeColorListAdapter(List<GameFreeColorInfo> data, int itemLayoutRes) {
        super(data, itemLayoutRes);
    }


    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull GameFreeColorInfo info, int position) {
        if (info.isSelect) {
            holder.llImage.setBackgroundResource(R.drawable.game_color_choose_item_bg);
            // The ring is a white shape with a 2 dp stroke in the item's own color and 40 dp
            // corners. At a density of 2.0, Tools.dpToPx gives a 4 px stroke and an 80 px radius.
            GradientDrawable drawable = new GradientDrawable();
            int stroke = Tools.dpToPx(2);
            int radius = Tools.dpToPx(40);
            drawable.setStroke(stroke, info.color);
            drawable.setCornerRadius(radius);
            drawable.setColor(Color.WHITE);
            holder.llImage.setBackground(drawable);
        } else {
            // Rows are recycled, so an unselected item must clear any ring that a selected item
            // left on the same view.
            holder.llImage.setBackground(null);
        }
        // Runs for both states, so the swatch always shows the current item's color, whether or
        // not it is selected.
        holder.roundedImageView.setBackgroundColor(info.color);
    }

    @Override
    public Holder onGetHolder(View view, int type) {
        return new Holder(view);
    }

    public class Holder extends BaseRecyclerView.BaseViewHolder {
        @BindView(R.id.iv_image)
        RoundedImageView roundedImageView;
        @BindView(R.id.llImage)
        RelativeLayout llImage;

        public Holder(View view) {
            super(view);
        }

        @Override
        public void onInitView(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
