/*
 * Recycler adapter for a list of IndexWorkFreeInfo items, where each row shows either a
 * placeholder icon or an image loaded through ImageDownloader. The constructor sets the
 * downloader's default image size, removeUrl and stop pass straight through to the downloader, and
 * Holder gets its views from ButterKnife when its view is initialised.
 */
package com.ixtafen.color.crystal.tinting.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.model.IndexWorkFreeInfo;
import com.tjbaobao.framework.base.BaseRecyclerAdapter;
import com.tjbaobao.framework.ui.BaseRecyclerView;
import com.tjbaobao.framework.utils.DeviceUtil;
import com.tjbaobao.framework.utils.ImageDownloader;

import java.util.List;

public class IndexFreeListAdapter extends BaseRecyclerAdapter<IndexFreeListAdapter.Holder, IndexWorkFreeInfo> {
    private ImageDownloader imageDownloader;


    public IndexFreeListAdapter(List<IndexWorkFreeInfo> infoList, int layoutId) {
        super(infoList, layoutId);
        imageDownloader = ImageDownloader.getInstance();
        // Width and height are both half the screen width, for example 540 by 540 on a
        // 1080-pixel-wide screen.
        imageDownloader.setDefaultImgSize(DeviceUtil.getScreenWidth() / 2, DeviceUtil.getScreenWidth() / 2);
    }

    public void removeUrl(String url) {
        imageDownloader.remove(url);
    }

    public void stop() {
        imageDownloader.stop();
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, @NonNull IndexWorkFreeInfo info, int position) {
        // Rows marked isNone show the icon and load nothing; INVISIBLE rather than GONE keeps the
        // image's space in the layout.
        if (info.isNone) {
            holder.ivIcon.setVisibility(View.VISIBLE);
            holder.ivImage.setVisibility(View.INVISIBLE);
        } else {
            // Both visibilities are set on every bind because a recycled holder may still carry
            // the other row kind's state.
            imageDownloader.load(info.imagePath, holder.ivImage);
            holder.ivIcon.setVisibility(View.INVISIBLE);
            holder.ivImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Holder onGetHolder(View view, int viewType) {
        return new Holder(view);
    }

    public class Holder extends BaseRecyclerView.BaseViewHolder {
        @BindView(R.id.ivImage)
        ImageView ivImage;
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.cardView)
        View cardView;
        @BindView(R.id.constraintLayout)
        View constraintLayout;
        @BindView(R.id.flIndex)
        View flIndex;


        public Holder(View itemView) {
            super(itemView);
        }

        @Override
        public void onInitView(View view) {
            // The annotated fields stay null until this bind runs, so no view is touched before
            // onInitView.
            ButterKnife.bind(this, view);
        }
    }
}
