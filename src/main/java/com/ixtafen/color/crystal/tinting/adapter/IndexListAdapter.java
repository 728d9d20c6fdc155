/*
 * Adapter for a grid of picture cards. The constructor picks 3 columns on a tablet and 2
 * otherwise, and sets the downloader's default image size from that column count. When a holder is
 * created, onInitView makes its card a square sized from the screen width. Binding clears the old
 * bitmap, sets badges from the item's flags, and starts an image load; the load is repeated if the
 * image view reports its bitmap recycled. The static spanCount is written by each constructor and
 * read by every holder, so holders use the column count of the last adapter built.
 */
package com.ixtafen.color.crystal.tinting.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.listener.OnImgRecycledListener;
import com.ixtafen.color.crystal.tinting.model.IndexImageInfo;
import com.ixtafen.color.crystal.tinting.ui.BaseImageView;
import com.ixtafen.color.crystal.tinting.utils.AppConstantUtil;
import com.ixtafen.color.crystal.tinting.utils.GameConfigUtil;
import com.tjbaobao.framework.base.BaseRecyclerAdapter;
import com.tjbaobao.framework.ui.BaseRecyclerView;
import com.tjbaobao.framework.utils.DeviceUtil;
import com.tjbaobao.framework.utils.FontManager;
import com.tjbaobao.framework.utils.ImageDownloader;
import com.tjbaobao.framework.utils.Tools;

import java.util.List;

public class IndexListAdapter extends BaseRecyclerAdapter<IndexListAdapter.Holder, IndexImageInfo>{
    private ImageDownloader imageDownloader = ImageDownloader.getInstance();

    /**
     * Column count shared by all instances; Holder.onInitView reads it, so a constructor must run
     * before any holder is created.
     */
    private static int spanCount;
    /**
     * Gap in pixels around and between columns, converted from 8 dp once when the class loads.
     */
    private static final int spacing = Tools.dpToPx(8);

    public IndexListAdapter( List<IndexImageInfo> data, int itemLayoutRes) {
        super(data, itemLayoutRes);
        spanCount = Tools.isPad() ? 3 : 2;

        // The square decode size is 90% of one column's share of the screen width, for example
        // 1080 / 2 * 0.9 = 486 px on a phone.
        int maxSize = (int) (1f * DeviceUtil.getScreenWidth() / spanCount * 0.9f);
        imageDownloader.setDefaultImgSize(maxSize, maxSize);
    }

    public void removeUrl(String url){
        imageDownloader.remove(url);
    }


    @Override
    protected Object onGetItemTag(IndexImageInfo itemData, int position) {
        // Each item is tagged by its image path, the same value onBindViewHolder puts on itemView.
        return itemData.imagePath;
    }

    @Override
    public Holder onGetHolder(View view, int viewType) {
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull IndexImageInfo data, int position) {
        // A reused holder would otherwise show the previous item's picture until the new load
        // finishes.
        holder.ivImage.setImageBitmap(null);
        holder.itemView.setTag(data.imagePath);
        holder.cardView.setCardBackgroundColor(data.bgColor);

        // The config value must be a non-null Boolean, or the cast and unboxing throw.
        boolean isPurchases = (Boolean) GameConfigUtil.IS_SUBSCRIBE.value();
        // The lock badge is hidden if the item is free, already bought, or the user subscribes;
        // otherwise it shows the video icon when canVideo is set, else the subscription icon.
        // INVISIBLE keeps the badge's space in the layout.
        if(data.isFree || data.isBuy || isPurchases){
            holder.ivFreeType.setVisibility(View.INVISIBLE);
        }else{
            holder.ivFreeType.setVisibility(View.VISIBLE);
            if(data.canVideo){
                holder.ivFreeType.setImageResource(R.drawable.ic_ads_green);
            }else{
                holder.ivFreeType.setImageResource(R.drawable.ic_subscribe_1);
            }
        }
        if(data.isMoreLayer){
            holder.ivLayer.setVisibility(View.VISIBLE);
        }else{
            holder.ivLayer.setVisibility(View.INVISIBLE);
        }

        // The tag text appears only when a tag is set and no configCode is present.
        if(data.tag != null && data.configCode == null){
            holder.tvNewTag.setVisibility(View.VISIBLE);
            holder.tvNewTag.setText(data.tag);
        }else{
            holder.tvNewTag.setVisibility(View.INVISIBLE);
        }

        // The listener holds this item's path, so a recycled bitmap is reloaded for the item bound
        // at that time.
        holder.ivImage.setOnImgRecycledListener(new ImageRecycleReloader(data.imagePath));
        imageDownloader.load(data.imagePath, holder.ivImage);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The item is inflated with no parent, so the layout root's XML layout attributes are not
        // turned into LayoutParams here.
        return onGetHolder(LayoutInflater.from(parent.getContext()).inflate(itemLayoutRes, null), viewType);
    }

    /**
     * Holder whose views are bound by ButterKnife in onInitView, which also resizes the card.
     */
    public class Holder extends BaseRecyclerView.BaseViewHolder{

        @BindView(R.id.iv_image)
        BaseImageView ivImage;
        @BindView(R.id.ll_index)
        View ll_index;
        @BindView(R.id.cardView)
        CardView cardView;
        @BindView(R.id.iv_free_type)
        ImageView ivFreeType;
        @BindView(R.id.iv_layer_type)
        ImageView ivLayer;
        @BindView(R.id.tv_new_tag)
        TextView tvNewTag;


        Holder(View itemView) {
            super(itemView);
        }

        @Override
        public void onInitView(View view) {
            ButterKnife.bind(this, view);
            if(view instanceof ViewGroup){
                // Fonts are changed across the item's view tree only when the root is a ViewGroup.
                FontManager.changeFonts((ViewGroup) view, AppConstantUtil.typeface);
            }


            // The screen width minus spanCount + 1 gaps is split evenly. With a 1080 px screen, 2
            // columns and a 24 px gap, (1080 - 72) / 2 = 504 px.
            int itemWidth = (DeviceUtil.getScreenWidth() - spacing * (spanCount + 1))/spanCount;

            // The cast needs the card's parent to be a FrameLayout, or it throws
            // ClassCastException.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)cardView.getLayoutParams();
            params.width = itemWidth;
            params.height = itemWidth;
            cardView.setLayoutParams(params);
        }
    }

    /**
     * Listener that reloads one fixed image path into whatever image view reports its bitmap
     * recycled.
     */
    private class ImageRecycleReloader implements OnImgRecycledListener {
        private String imageUrl;

        ImageRecycleReloader(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        @Override
        public void onRecycled(ImageView imageView) {
            Tools.printLog("onRecycled");
            // The image is reloaded every time, with no check for a stopped downloader.
            imageDownloader.load(imageUrl, imageView);
        }
    }

    @Override
    public void onViewRecycled(@NonNull Holder holder) {
        super.onViewRecycled(holder);
        // Dropping the bitmap when the view leaves the list stops it from holding the old picture.
        holder.ivImage.setImageBitmap(null);
    }
}
