/*
 * Feeds a grid of recommended pictures to a RecyclerView. Each card is tinted with its background
 * color, locked, multi-layer and tagged items get badges, and the thumbnail is loaded. If an
 * item's imagePath is a remote URL and no file exists at its path, the file is fetched first
 * through FileDownloader. The adapter registers itself as the listener, so onSuccess finds the row
 * and the item again from the download URL and then loads the image. onGetItemTag returns that
 * same URL as each row's tag, and it is the key passed to findHolder. Bitmaps that an image view
 * reports as recycled are loaded again through RecycledImageReloader.
 */
package com.ixtafen.color.crystal.tinting.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.model.IndexImageInfo;
import com.ixtafen.color.crystal.tinting.utils.AppConstantUtil;
import com.ixtafen.color.crystal.tinting.utils.GameConfigUtil;
import com.tjbaobao.framework.base.BaseRecyclerAdapter;
import com.tjbaobao.framework.listener.OnImgRecycledListener;
import com.tjbaobao.framework.ui.BaseRecyclerView;
import com.tjbaobao.framework.ui.base.BaseImageView;
import com.tjbaobao.framework.utils.DeviceUtil;
import com.tjbaobao.framework.utils.FileDownloader;
import com.tjbaobao.framework.utils.FileUtil;
import com.tjbaobao.framework.utils.FontManager;
import com.tjbaobao.framework.utils.ImageDownloader;
import com.tjbaobao.framework.utils.Tools;

import java.util.List;

public class RecommendAdapter extends BaseRecyclerAdapter<RecommendAdapter.Holder, IndexImageInfo>
        implements FileDownloader.OnFileDownloadListener {
    private ImageDownloader imageDownloader = ImageDownloader.getInstance();
    private FileDownloader fileDownloader = FileDownloader.getInstance();
    /**
     * Column count is 3 on a tablet and 2 otherwise. The field is static, so the value is fixed
     * once the class loads.
     */
    private static int spanCount = Tools.isPad() ? 3 : 2;

    public RecommendAdapter(List<IndexImageInfo> infoList, int itemLayoutRes) {
        super(infoList, itemLayoutRes);
        // Thumbnails default to a square one column wide. For example, a 1080-pixel-wide screen
        // with 2 columns gives 540 by 540.
        int widthHeight = (int) ((float) DeviceUtil.getScreenWidth() / spanCount);
        imageDownloader.setDefaultImgSize(widthHeight, widthHeight);
        // From this point, download results from this downloader come back through onFail and
        // onSuccess.
        fileDownloader.setOnFileDownloadListener(this);
    }


    /**
     * Builds the download URL and the save path from the same item name, so the URL that onSuccess
     * later receives equals what getUrlTjHome gives for that name.
     */
    private void downloaderData(String name) {
        String url = AppConstantUtil.getUrlTjHome(name);
        String savePath = AppConstantUtil.getGameResPath() + name;
        fileDownloader.download(url, savePath);
    }

    //******************************************************
    // Download imagePath
    //******************************************************
    @Nullable
    private IndexImageInfo findInfo(String urlKey) {
        for (IndexImageInfo info : infoList) {
            String url = AppConstantUtil.getUrlTjHome(info.name);
            if (url.equals(urlKey)) {
                return info;
            }
        }
        return null;
    }

    /**
     * A failed download leaves the row with the empty image that onBindViewHolder set. Nothing
     * retries it here.
     */
    @Override
    public void onFail(String url) {

    }

    @Override
    public void onSuccess(String url, String savePath) {
        Holder holder = findHolder(url);
        if (holder != null) {
            IndexImageInfo info = findInfo(url);
            if (info != null) {
                imageDownloader.load(info.imagePath, holder.ivImage);
            }
        }
    }

    public void removeUrl(String url) {
        imageDownloader.remove(url);
    }

    /**
     * Stops the file downloads first, then the image loads.
     */
    public void stopLoad() {
        fileDownloader.stop();
        imageDownloader.stop();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull IndexImageInfo info, int position) {
        // Clears the previous item's bitmap first, so a reused row does not show stale art while
        // the new image loads.
        holder.ivImage.setImageBitmap(null);
        holder.itemView.setTag(info.imagePath);
        holder.cardView.setCardBackgroundColor(info.bgColor);

        // value() is cast and unboxed here, so a null setting would throw. The lock badge is
        // hidden for free items, bought items or subscribers. Otherwise it shows the video icon
        // when canVideo is set, and the subscribe icon when it is not.
        boolean isSubscribe= (boolean) GameConfigUtil.IS_SUBSCRIBE.value();
        if (info.isFree || info.isBuy||isSubscribe) {
            holder.ivFreeType.setVisibility(View.INVISIBLE);
        } else {
            holder.ivFreeType.setVisibility(View.VISIBLE);
            if (info.canVideo) {
                holder.ivFreeType.setImageResource(R.drawable.ic_ads_green);
            } else {
                holder.ivFreeType.setImageResource(R.drawable.ic_subscribe_1);
            }
        }
        if (info.isMoreLayer) {
            holder.ivLayer.setVisibility(View.VISIBLE);
        } else {
            holder.ivLayer.setVisibility(View.INVISIBLE);
        }

        // The text tag appears only for items that have a tag and no configCode.
        if (info.tag != null && info.configCode == null) {
            holder.tvNewTag.setVisibility(View.VISIBLE);
            holder.tvNewTag.setText(info.tag);
        } else {
            holder.tvNewTag.setVisibility(View.INVISIBLE);
        }


        // The listener is replaced on every bind, so a recycled bitmap is always reloaded with the
        // item currently bound to this row.
        holder.ivImage.setOnImgRecycledListener(new RecycledImageReloader(info.imagePath));
        //============Download imagePath============
        if (info.imagePath.startsWith("http") && !FileUtil.exists(info.path)) {
            downloaderData(info.name);
        } else {
            imageDownloader.load(info.imagePath, holder.ivImage);
        }
    }

    @Override
    protected Object onGetItemTag(IndexImageInfo info, int position) {
        // Gives the row the same download URL that onSuccess receives, which is how a finished
        // download is matched to its row.
        return AppConstantUtil.getUrlTjHome(info.name);
    }

    @Override
    public Holder onGetHolder(View convertView, int viewType) {
        return new Holder(convertView);
    }


    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The view is inflated with no parent, so the root gets no layout params from its XML
        // attributes. onInitView then sizes the inner frame and card directly.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(itemLayoutRes, null);
        return onGetHolder(view, i);
    }

    @Override
    public void onViewRecycled(@NonNull Holder holder) {
        super.onViewRecycled(holder);
        // Drops the bitmap after the base class has done its recycling.
        holder.ivImage.setImageBitmap(null);
    }

    public class Holder extends BaseRecyclerView.BaseViewHolder {
        @BindView(R.id.iv_image)
        BaseImageView ivImage;
        @BindView(R.id.cardView)
        CardView cardView;
        @BindView(R.id.iv_free_type)
        ImageView ivFreeType;
        @BindView(R.id.iv_layer_type)
        ImageView ivLayer;
        @BindView(R.id.tv_new_tag)
        TextView tvNewTag;
        @BindView(R.id.flIndex)
        FrameLayout frameLayout;
        @BindView(R.id.ll_index)
        View ll_index;

        Holder(View itemView) {
            super(itemView);
        }

        @Override
        public void onInitView(View convertView) {
            // Must run before the sizing below, which reads frameLayout and cardView. ButterKnife
            // fills these fields through RecommendAdapter$Holder_ViewBinding.
            ButterKnife.bind(this, convertView);
            if (convertView instanceof ViewGroup) {
                FontManager.changeFonts((ViewGroup) convertView, AppConstantUtil.typeface);
            }

            // The card is a square of screen width / 2.5, regardless of spanCount: on a 1080-pixel
            // screen that is 432 px, and the frame is 4 dp taller. The casts require frameLayout
            // to sit in a ConstraintLayout and cardView in a FrameLayout. Any other parent throws
            // ClassCastException.
            int widthHeight = (int) ((float) DeviceUtil.getScreenWidth() / 2.5f);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) frameLayout.getLayoutParams();
            layoutParams.height = widthHeight + Tools.dpToPx(4);

            FrameLayout.LayoutParams ivLayoutParams = (FrameLayout.LayoutParams) cardView.getLayoutParams();
            ivLayoutParams.width = widthHeight;
            ivLayoutParams.height = widthHeight;
            cardView.setLayoutParams(ivLayoutParams);
        }

    }

    /**
     * Reloads the URL captured at bind time into whichever image view reports that its bitmap was
     * recycled.
     */
    private class RecycledImageReloader implements OnImgRecycledListener {
        private String url;

        RecycledImageReloader(String url) {
            this.url = url;
        }

        @Override
        public void onRecycled(ImageView iv) {
            imageDownloader.load(url, iv);
        }
    }
}
