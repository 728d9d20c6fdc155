/*
 * Feeds a home screen list made of mixed rows, choosing each row's layout and holder from
 * IndexHomeInfo.viewType. Picture rows load their image through the shared ImageDownloader, or
 * first fetch the file through the shared FileDownloader, whose completion calls onSuccess, which
 * finds the row again by URL and loads the picture. Rows that hold their own horizontal or pager
 * lists get nested adapters supplied from outside through the setters; top and recommendation rows
 * also keep their list view in outer fields so a later setter call reaches an already created row.
 * stopLoad halts both downloaders, after which finished downloads no longer start image loads.
 */
package com.ixtafen.color.crystal.tinting.adapter;

import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.database.obj.TbImageGroupObj;
import com.ixtafen.color.crystal.tinting.model.IndexHomeInfo;
import com.ixtafen.color.crystal.tinting.model.IndexImageInfo;
import com.ixtafen.color.crystal.tinting.model.IndexWorkFreeInfo;
import com.ixtafen.color.crystal.tinting.ui.ViewPagerRecyclerView;
import com.ixtafen.color.crystal.tinting.utils.AppConstantUtil;
import com.ixtafen.color.crystal.tinting.utils.GameConfigUtil;
import com.tjbaobao.framework.base.BaseItemDecoration;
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

/**
 * Acts both as the row adapter and as the FileDownloader callback; infoList comes from
 * BaseRecyclerAdapter and is read directly by findInfo and getItemViewType.
 */
public class IndexHomeNewAdapter extends BaseRecyclerAdapter<BaseRecyclerView.BaseViewHolder, IndexHomeInfo> implements FileDownloader.OnFileDownloadListener {

    /**
     * Columns of the picture grid, 3 on tablets and 2 otherwise; it drives both the default decode
     * size and the square card width in HolderList.
     */
    private static int spanCount = Tools.isPad() ? 3 : 2;
    /**
     * Gap in pixels used between grid cards and between items of the horizontal nested lists.
     */
    private static final int spacing = Tools.dpToPx(8);

    // View types of IndexHomeInfo.viewType
    private static final int ITEM_TOP = 0;
    private static final int ITEM_TITLE = 1;
    private static final int ITEM_RECO = 2;
    private static final int ITEM_LIST = 3;
    private static final int ITEM_THEME_MORE = 4;
    private static final int ITEM_FREE = 5;
    private static final int ITEM_NAV_ICON = 6;

    /**
     * Nested adapters supplied from outside; each is attached when its row's holder is
     * initialised, so one set before the row exists is still used.
     */
    private RecyclerView.Adapter adapterTop;
    private RecyclerView.Adapter adapterReco;
    private RecyclerView.Adapter adapterFree;
    private RecyclerView.Adapter adapterThemeMore;

    /**
     * List views of the most recently created top and recommendation rows, null until such a row
     * exists; setTopAdapter and setRecoAdapter use them to swap adapters on a live row.
     */
    private RecyclerView recyclerViewTop;
    private RecyclerView recyclerViewReco;


    private ImageDownloader imageDownloader = ImageDownloader.getInstance();
    private FileDownloader fileDownloader = FileDownloader.getInstance();

    public IndexHomeNewAdapter(List<IndexHomeInfo> infoList, int layoutId) {
        super(infoList, layoutId);
        // Default decode size is one grid column square, e.g. a 1080 px wide screen with 2 columns
        // gives 540 x 540.
        int size = (int) (DeviceUtil.getScreenWidth() / (float)spanCount);
        imageDownloader.setDefaultImgSize(size, size);
        // This adapter registers itself as a listener of the shared downloader, so each finished
        // file comes back to onSuccess here.
        fileDownloader.setOnFileDownloadListener(this);
    }

    @Override
    public void onSuccess(String url, String path) {
        // List rows are tagged with the same URL string that downloaderData requests (see
        // onGetItemTag), so the URL leads back to the row still showing that picture, if any.
        BaseRecyclerView.BaseViewHolder holder = findHolder(url);
        if(holder != null && holder instanceof HolderList){
            IndexImageInfo imageInfo = findInfo(url);

            // Loads imagePath rather than the path just written; nothing is loaded once stopLoad
            // has run.
            if(imageInfo != null && !imageDownloader.isStop()){
                imageDownloader.load(imageInfo.imagePath,((HolderList)holder).ivImage);
            }
        }
    }

    /**
     * Failed downloads are ignored; the row keeps the empty bitmap set during bind.
     */
    @Override
    public void onFail(String url) {
    }

    /**
     * Both the remote URL and the local target are built from the same image name, so findInfo can
     * later map the URL back to its entry.
     */
    private void downloaderData(String name){
        String url = AppConstantUtil.getUrlTjHome(name);
        String path = AppConstantUtil.getGameResPath() + name;
        fileDownloader.download(url, path);
    }

    /**
     * Linear scan of list rows only, rebuilding each row's URL from its name; returns the first
     * match or null. Every ITEM_LIST entry must carry a non-null imageInfo.
     */
    @Nullable
    private IndexImageInfo findInfo(String url){
        for(IndexHomeInfo indexInfo:infoList){
            if(indexInfo.viewType == ITEM_LIST){
                IndexImageInfo imageInfo = indexInfo.imageInfo;
                String imageInfoUrl = AppConstantUtil.getUrlTjHome(imageInfo.name);
                if(imageInfoUrl.equals(url)){
                    return imageInfo;
                }
            }
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions give -1, which matches none of the view-type cases.
        if(position >= 0 && position < infoList.size()){
            IndexHomeInfo indexHomeInfo = infoList.get(position);
            return indexHomeInfo.viewType;
        }
        return -1;
    }

    @Override
    public BaseRecyclerView.BaseViewHolder onGetHolder(View view, int viewType) {
        // Unknown view types return null.
        switch (viewType){
            case ITEM_TOP:
                return new HolderTop(view);
            case ITEM_RECO:
                return new HolderReco(view);
            case ITEM_LIST:
                return new HolderList(view);
            case ITEM_THEME_MORE:
                return new HolderThemeMore(view);
            case ITEM_FREE:
                return new HolderFree(view);
            case ITEM_TITLE:
                return new HolderSubTitle(view);
            case ITEM_NAV_ICON:
                return new HolderTitleIcon(view);
        }
        return null;
    }

    @Override
    protected Object onGetItemTag(IndexHomeInfo info, int position) {
        // Picture rows are tagged with their download URL, the key onSuccess uses to find the
        // holder; other rows keep the base class tag.
        switch (info.viewType){
            case ITEM_LIST:
                IndexImageInfo imageInfo = info.imageInfo;
                return AppConstantUtil.getUrlTjHome(imageInfo.name);
        }
        return super.onGetItemTag(info, position);
    }

    @NonNull
    @Override
    public BaseRecyclerView.BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = null;
        // Inflated without attaching, since RecyclerView attaches item views itself; each layout
        // must contain the ids its holder binds.
        switch (viewType){
            case ITEM_TOP:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_home_fragment_top_layout, parent, false);
                break;
            case ITEM_THEME_MORE:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_home_fragment_theme_more_layout, parent, false);
                break;
            case ITEM_RECO:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_home_fragment_reco_layout, parent, false);
                break;
            case ITEM_FREE:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_work_free_layout, parent, false);
                break;
            case ITEM_LIST:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_activity_item_layout, parent, false);
                break;
            case ITEM_TITLE:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_home_pager_layout, parent, false);
                break;
            case ITEM_NAV_ICON:
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_title_icon_layout, parent, false);
                break;
        }
        return onGetHolder(convertView, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerView.BaseViewHolder holder, @NonNull IndexHomeInfo info, int position) {
        switch (info.viewType) {
            case ITEM_TITLE:
                if(holder instanceof HolderSubTitle){
                    HolderSubTitle holderRecy = (HolderSubTitle)holder;
                    holderRecy.tvText.setText(info.title);
                    // INVISIBLE rather than GONE keeps the subtitle's space in the layout when
                    // there is no subtitle.
                    if(info.subTitle == null){
                        holderRecy.tvSubText.setVisibility(View.INVISIBLE);
                    }
                    else{
                        holderRecy.tvSubText.setVisibility(View.VISIBLE);
                        holderRecy.tvSubText.setText(info.subTitle);
                    }
                }
                break;
            // Free, top, recommendation and theme rows show nested adapters attached in
            // onInitView, so there is nothing to bind per position.
            case ITEM_FREE:
                break;
            case ITEM_NAV_ICON:
                if(holder instanceof HolderTitleIcon){
                    HolderTitleIcon holderItem = (HolderTitleIcon)holder;
                    holderItem.tvText.setText(info.title);
                    if(info.isShowMore){
                        holderItem.ivMore.setVisibility(View.VISIBLE);
                    } else {
                        holderItem.ivMore.setVisibility(View.INVISIBLE);
                    }
                    holderItem.ivIcon.setImageResource(info.icon);
                }
                break;
            case ITEM_LIST:
                if(holder instanceof HolderList){
                    HolderList holderItem = (HolderList)holder;
                    IndexImageInfo imageInfo = info.imageInfo;

                    // Clears the recycled row's previous picture first, since the new one may only
                    // arrive after a download.
                    holderItem.ivImage.setImageBitmap(null);
                    holderItem.itemView.setTag(imageInfo.imagePath);
                    holderItem.cardView.setCardBackgroundColor(imageInfo.bgColor);

                    boolean isSubscribe = GameConfigUtil.IS_SUBSCRIBE.value();
                    // Badge is hidden for free, bought, or subscribed-and-unlocked pictures;
                    // otherwise lock beats video beats subscription. E.g. a subscriber on a
                    // locked, unbought picture still sees the lock icon, and a non-subscriber on
                    // an unlocked, video-enabled picture sees the ad icon.
                    if(imageInfo.isFree || imageInfo.isBuy || (isSubscribe && !imageInfo.isLock)){
                        holderItem.ivFreeType.setVisibility(View.INVISIBLE);
                    }else{
                        holderItem.ivFreeType.setVisibility(View.VISIBLE);
                        if(imageInfo.isLock){
                            holderItem.ivFreeType.setImageResource(R.drawable.share_friends_lock);
                        }else {
                            if(imageInfo.canVideo){
                                holderItem.ivFreeType.setImageResource(R.drawable.ic_ads_green);
                            }else{
                                holderItem.ivFreeType.setImageResource(R.drawable.ic_subscribe_1);
                            }
                        }
                    }

                    if(imageInfo.isMoreLayer){
                        holderItem.ivLayer.setVisibility(View.VISIBLE);
                    }else{
                        holderItem.ivLayer.setVisibility(View.INVISIBLE);
                    }

                    // The new tag shows only when a tag is set and no configCode is present.
                    if(imageInfo.tag != null && imageInfo.configCode == null){
                        holderItem.tvNewTag.setVisibility(View.VISIBLE);
                        holderItem.tvNewTag.setText(imageInfo.tag);
                    }else{
                        holderItem.tvNewTag.setVisibility(View.INVISIBLE);
                    }

                    // When the view's bitmap is recycled the listener reloads the same imagePath,
                    // so the picture is fetched again instead of staying blank.
                    holderItem.ivImage.setOnImgRecycledListener(new ImageReloadListener(imageInfo.imagePath));
                    // A remote picture whose local file is missing is downloaded first and shown
                    // later by onSuccess; otherwise it is loaded at once.
                    if(imageInfo.imagePath.startsWith("http") && !FileUtil.exists(imageInfo.path)){
                        downloaderData(imageInfo.name);
                    }
                    else{
                        imageDownloader.load(imageInfo.imagePath,holderItem.ivImage);
                    }
                }
                break;
            default:
        }
    }

    /**
     * Stores the adapter for future top rows and, if one already exists, swaps it in right away.
     */
    public void setTopAdapter(RecyclerView.Adapter adapterTop) {
        this.adapterTop = adapterTop;
        if(recyclerViewTop != null){
            recyclerViewTop.setAdapter(adapterTop);
        }
    }

    public void setRecoAdapter(RecyclerView.Adapter adapter){
        this.adapterReco = adapter;
        if(recyclerViewReco != null){
            recyclerViewReco.setAdapter(adapterReco);
        }
    }


    /**
     * Only stored: takes effect for free rows initialised afterwards, not for one already
     * initialised.
     */
    public void setAdapterFree(RecyclerView.Adapter adapter){
        this.adapterFree = adapter;
    }

    /**
     * Same rule as setAdapterFree, for theme rows.
     */
    public void setAdapterThemeMore(RecyclerView.Adapter adapter){
        this.adapterThemeMore = adapter;
    }

    /**
     * Stops both shared downloaders; onSuccess checks imageDownloader.isStop, so late downloads do
     * not start loads.
     */
    public void stopLoad(){
        fileDownloader.stop();
        imageDownloader.stop();
    }

    public void removeUrl(String url) {
        imageDownloader.remove(url);
    }

    /**
     * Per-bind listener capturing the picture URL, so a recycled bitmap is reloaded from the right
     * source.
     */
    private class ImageReloadListener implements OnImgRecycledListener{
        private String imageUrl;

        ImageReloadListener(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        @Override
        public void onRecycled(ImageView iv) {
            imageDownloader.load(imageUrl,iv);
        }
    }

    public class HolderList extends BaseRecyclerView.BaseViewHolder{
        @BindView(R.id.iv_image)
        BaseImageView ivImage;
        @BindView(R.id.iv_free_type)
        ImageView ivFreeType;
        @BindView(R.id.iv_layer_type)
        ImageView ivLayer;
        @BindView(R.id.tv_new_tag)
        TextView tvNewTag;
        @BindView(R.id.ll_index)
        View ll_index;
        @BindView(R.id.cardView)
        CardView cardView;

        HolderList(View itemView) {
            super(itemView);
        }

        @Override
        public void onInitView(View view) {
            ButterKnife.bind(this, view);
            if(view instanceof ViewGroup) {
                FontManager.changeFonts((ViewGroup) view,AppConstantUtil.typeface);
            }
            // Card side after subtracting the outer and inner gaps and 2 dp on each side of every
            // card. E.g. 1080 px wide, 2 columns, dpToPx(8) = 24 and dpToPx(2) = 6: (1080 - 3*24 -
            // 2*6*2) / 2 = 984 / 2 = 492 px.
            int w = (DeviceUtil.getScreenWidth() - (spanCount + 1) * spacing - 2 * Tools.dpToPx(2) * spanCount) / spanCount;
            // The cast requires the card's parent to be a FrameLayout; width and height are set
            // equal for a square card.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cardView.getLayoutParams();
            layoutParams.width = w;
            layoutParams.height =w;
            cardView.setLayoutParams(layoutParams);
        }
    }

    public class HolderTitleIcon extends BaseRecyclerView.BaseViewHolder {

        @BindView(R.id.tvText)
        TextView tvText;
        @BindView(R.id.ivMore)
        ImageView ivMore;
        @BindView(R.id.ivIcon)
        ImageView ivIcon;

        public HolderTitleIcon(View itemView) {
            super(itemView);
        }

        @Override
        public void onInitView(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public class HolderSubTitle extends BaseRecyclerView.BaseViewHolder{

        @BindView(R.id.tvText)
        TextView tvText;
        @BindView(R.id.tvSubText)
        TextView tvSubText;

        HolderSubTitle(View itemView) {
            super(itemView);
        }

        @Override
        public void onInitView(View view) {
            ButterKnife.bind(this, view);
            FontManager.changeFont(tvText,AppConstantUtil.typeface);
            FontManager.changeFont(tvSubText,AppConstantUtil.typeface);
            // setFlags replaces every paint flag, clearing anti-aliasing, which is why it is
            // turned back on next.
            tvSubText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tvSubText.getPaint().setAntiAlias(true);
        }
    }

    public class HolderTop extends BaseRecyclerView.BaseViewHolder{
        @BindView(R.id.recyclerViewTop)
        ViewPagerRecyclerView recyclerView;

        HolderTop(View itemView) {
            super(itemView);
        }

        @Override
        public void onInitView(View view) {
            ButterKnife.bind(this, view);
            if(adapterTop != null){
                recyclerView.setAdapter(adapterTop);
            }
            // Publishes this row's list so setTopAdapter can reach it later; only the newest top
            // row is kept.
            recyclerViewTop = recyclerView;
        }
    }

    public class HolderReco extends BaseRecyclerView.BaseViewHolder{
        @BindView(R.id.recyclerViewReco)
        BaseRecyclerView recyclerView;

        HolderReco(View itemView) {
            super(itemView);
        }

        @Override
        public void onInitView(View view) {
            ButterKnife.bind(this, view);
            // Horizontal list with spacing between items, the same setup as HolderFree; its list
            // view is published for setRecoAdapter below.
            recyclerView.toListView(BaseRecyclerView.HORIZONTAL,false);
            recyclerView.addItemDecoration(BaseItemDecoration.getLineHorizontalDecoration(spacing));
            if(adapterReco != null){
                recyclerView.setAdapter(adapterReco);
            }
            recyclerViewReco = recyclerView;
        }
    }

    public class HolderFree extends BaseRecyclerView.BaseViewHolder{
        @BindView(R.id.recyclerView)
        BaseRecyclerView<IndexWorkFreeAdapter.Holder, IndexWorkFreeInfo> recyclerView;

        HolderFree(View itemView) {
            super(itemView);
        }

        @Override
        public void onInitView(View view) {
            ButterKnife.bind(this, view);
            recyclerView.toListView(BaseRecyclerView.HORIZONTAL,false);
            recyclerView.addItemDecoration(BaseItemDecoration.getLineHorizontalDecoration(spacing));
            if(adapterFree != null){
                recyclerView.setAdapter(adapterFree);
            }
        }
    }

    public class HolderThemeMore extends BaseRecyclerView.BaseViewHolder{
        /**
         * Outer margin at the list ends and a half-gap per side between items, so neighbours end
         * up 6 dp apart.
         */
        private int marginLeft = Tools.dpToPx(8);
        private int marginItem =Tools.dpToPx(3);
        @BindView(R.id.recyclerView)
        BaseRecyclerView<HolderThemeMore, TbImageGroupObj> recyclerView;

        HolderThemeMore(View itemView) {
            super(itemView);
        }

        @Override
        public void onInitView(View view) {
            ButterKnife.bind(this, view);
            recyclerView.toListView(BaseRecyclerView.HORIZONTAL,false);
            recyclerView.addItemDecoration(new MarginItemDecoration());
            if(adapterThemeMore != null){
                recyclerView.setAdapter(adapterThemeMore);
            }
        }

        private class MarginItemDecoration extends RecyclerView.ItemDecoration{

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Example with 3 items: left offsets 8, 3, 3 dp and right offsets 3, 3, 8 dp; a
                // single item gets 8 dp on both sides.
                outRect.left = position==0?marginLeft: marginItem;
                outRect.right = position==parent.getAdapter().getItemCount()-1?marginLeft: marginItem;
            }
        }
    }
}
