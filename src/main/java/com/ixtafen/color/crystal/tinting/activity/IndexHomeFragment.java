/*
 * Shows a list of images with a top row of image groups, both read from the database and each
 * wrapped in a native ad adapter unless the user is subscribed. onLoadData reads groups and images
 * on a worker thread, then posts the adapter setup to the handler. Tapping an image opens a dialog
 * for saved work, starts a new game, offers a video unlock, or opens the subscribe screen. Static
 * flags and the saved position let a later call to update() refresh one item or reload the whole
 * list.
 */
package com.ixtafen.color.crystal.tinting.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.adapter.IndexHomeAdapter;
import com.ixtafen.color.crystal.tinting.adapter.IndexListAdapter;
import com.ixtafen.color.crystal.tinting.adapter.IndexTopAdapter;
import com.ixtafen.color.crystal.tinting.database.dao.TbGameConfigDAO;
import com.ixtafen.color.crystal.tinting.database.dao.TbImageDAO;
import com.ixtafen.color.crystal.tinting.database.dao.TbImageGroupDAO;
import com.ixtafen.color.crystal.tinting.database.obj.TbGameConfigObj;
import com.ixtafen.color.crystal.tinting.database.obj.TbImageGroupObj;
import com.ixtafen.color.crystal.tinting.database.obj.TbImageObj;
import com.ixtafen.color.crystal.tinting.dialog.IndexBeginDialog;
import com.ixtafen.color.crystal.tinting.dialog.SubDialog;
import com.ixtafen.color.crystal.tinting.model.IndexImageInfo;
import com.ixtafen.color.crystal.tinting.ui.BaseViewPager;
import com.ixtafen.color.crystal.tinting.ui.HomeRecyclerView;
import com.ixtafen.color.crystal.tinting.ui.ViewPagerRecyclerView;
import com.ixtafen.color.crystal.tinting.utils.GameConfigUtil;
import com.ixtafen.color.crystal.tinting.utils.TopBannerUtil;
import com.ixtafen.nativead.NativeAdWrapAdapter;
import com.tjbaobao.framework.base.BaseRecyclerAdapter;
import com.tjbaobao.framework.tjbase.TJFragmentV4;
import com.tjbaobao.framework.ui.BaseTitleBar;
import com.tjbaobao.framework.utils.DeviceUtil;
import com.tjbaobao.framework.utils.FileUtil;
import com.tjbaobao.framework.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class IndexHomeFragment extends TJFragmentV4 {
    @BindView(R.id.recyclerViewHome)
    HomeRecyclerView recyclerViewHome;
    /**
     * Outer adapter whose rows are the LayoutInfo entries; it receives the top and list adapters
     * once loading finishes.
     */
    private IndexHomeAdapter adapterHome;
    private List<IndexHomeAdapter.LayoutInfo> layoutInfoList = new ArrayList<>();
    private IndexListAdapter listItemAdapter;
    private IndexTopAdapter topAdapter;
    /**
     * Backs listItemAdapter; it is replaced as a whole only on the handler thread in loadHomeData.
     */
    private List<IndexImageInfo> imageInfoList = new ArrayList<>();
    /**
     * Backs topAdapter; it is filled once from the database in onLoadData.
     */
    private List<TbImageGroupObj> imageGroupList = new ArrayList<>();

    private IndexBeginDialog indexBeginDialog;
    private SubDialog subDialog;

    /**
     * 设置具体是更新位置
     */
    private int updateHomePosition = -1;
    /**
     * 要更新的主页的code
     */
    public static String updateHomeCode;
    /**
     * 是否要更新主页
     */
    public static boolean isUpdateHome;
    /**
     * 是否要加载主页作品列表
     */
    public static boolean isAddDataHome;

    /**
     * Read from the "type" argument. While it is null, clicks and update() do nothing, and only
     * the value "home" lets items start games, refresh or reload.
     */
    private String type = null;


    @Override
    protected @Nullable View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.index_home_fragment_layout,null);
    }

    @Override
    protected void onInitTitleBar(BaseTitleBar titleBar) {

    }

    @Override
    protected void onInitValue(Bundle bundle) {
        // The argument is read again in onResume and onHiddenChanged, so type follows any later
        // change to the arguments.
        initArgument();
    }

    @Override
    protected void onInitView(View superView) {
        // Must run before any use of recyclerViewHome, because this call assigns that field.
        ButterKnife.bind(this,superView);
        adapterHome = new IndexHomeAdapter(layoutInfoList,R.layout.index_home_fragment_list_layout);
        recyclerViewHome.toGridView(1);
        recyclerViewHome.setAdapter(adapterHome);
        listItemAdapter = new IndexListAdapter(imageInfoList,R.layout.index_activity_item_layout);
        topAdapter = new IndexTopAdapter(imageGroupList);

        // Constructing this listener also creates both dialogs, so subDialog stays null until this
        // line has run.
        listItemAdapter.setOnItemClickListener(new ListItemClickListener());
        topAdapter.setOnItemClickListener(new TopItemClickListener());
        topAdapter.setItemWidth(ViewPagerRecyclerView.Companion.getItemWidthStatic());
    }

    @Override
    protected void onLoadData() {
        // Database reads run off the main thread; all adapter changes are posted back through
        // handler.
        new Thread(() -> {
            List<TbImageGroupObj> gList = TbImageGroupDAO.getImageGroups();
            if(gList!=null&&gList.size()>0){
                imageGroupList.addAll(gList);
            }
            // loadHomeData posts its list swap before the runnable below is posted, so on the same
            // handler the list data is in place before the adapters are attached.
            loadHomeData();
            handler.post(()->{
                // The subscription flag decides whether each adapter is attached directly or
                // wrapped with native ads.
                boolean isSubscribe = (boolean) GameConfigUtil.IS_SUBSCRIBE.value();
                if (isSubscribe) {
                    adapterHome.setTopAdapter(topAdapter);
                } else {
                    // Padding on each side of the banner. For example, if 8dp and 3dp become 24px
                    // and 9px, padding is 33 and a 1080px screen gives an ad width of 1014.
                    int padding = Tools.dpToPx(8) + Tools.dpToPx(3);
                    int adWidth = DeviceUtil.getScreenWidth() - 2 * padding;
                    RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(adWidth, TopBannerUtil.getHeight(adWidth));
                    NativeAdWrapAdapter<IndexTopAdapter, IndexTopAdapter.Holder> adAdapter = new NativeAdWrapAdapter.Builder<>(activity, topAdapter, R.layout.app_ad_layout)
                            .nonSquareImage().topBanner().adLayoutParams(layoutParams).create();
                    adapterHome.setTopAdapter(adAdapter);
                }
                if (isSubscribe) {
                    adapterHome.setListAdapter(listItemAdapter);
                } else {
                    NativeAdWrapAdapter<IndexListAdapter, IndexListAdapter.Holder> adAdapter = new NativeAdWrapAdapter.Builder<>(activity, listItemAdapter, R.layout.app_ad_list_item_layout)
                            .create();
                    adapterHome.setListAdapter(adAdapter);
                }
                listItemAdapter.notifyDataSetChanged();
                topAdapter.notifyDataSetChanged();
                // The home adapter shows nothing until these two rows, of kinds 0 and 1, are
                // added.
                layoutInfoList.add(adapterHome.new LayoutInfo(0));
                layoutInfoList.add(adapterHome.new LayoutInfo(1));
                adapterHome.notifyDataSetChanged();
            });

        }).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        initArgument();
        if(subDialog!=null){
            // Calls onAdClosed on the dialog each time the fragment resumes, but only once the
            // dialog exists.
            subDialog.onAdClosed();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The key "list" must match the one read in onViewStateRestored.
        outState.putParcelable("list", recyclerViewHome.onSaveInstanceState());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        if(savedInstanceState!=null){
            Parcelable listState = savedInstanceState.getParcelable("list");
            if(listState!=null){
                // The scroll state is restored before the super call.
                recyclerViewHome.onRestoreInstanceState(listState);
            }
        }
        super.onViewStateRestored(savedInstanceState);
    }

    private void initArgument(){
        Bundle argument = getArguments();
        if(argument!=null){
            type = argument.getString("type");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        initArgument();
    }

    /**
     * 加载主页数据
     */
    private void loadHomeData(){
        // The flag is cleared before reading, so addDataHome will not reload again until the flag
        // is set to true elsewhere.
        isAddDataHome = false;
        List<IndexImageInfo> newList = new ArrayList<>();
        List<TbImageObj> imageList = TbImageDAO.getImages();
        if(imageList!=null){
            // The outer loop makes one pass, so each matching image is added once.
            for(int i=0;i<1;i++){
                for(TbImageObj img:imageList){
                    // Only images whose group code equals this fixed value are shown in this list.
                    if(img.groupCode.equals("0000-0000-0000-0000")){
                        IndexImageInfo info = new IndexImageInfo();
                        info.name = img.name;
                        long newTime = GameConfigUtil.GAME_RES_NEW_DATE.value();
                        // The "new" tag appears only when showAt equals the stored new-resource
                        // date and the version is above 1.
                        if(img.showAt==newTime&&img.version>1){
                            info.tag = getStringById(R.string.index_list_item_new_tag);
                        }else{
                            info.tag = null;
                        }
                        info.isMoreLayer = img.layerNum>1;
                        // If the image file is missing, this leaves code, paths and flags unset,
                        // but the item is still added.
                        updateHomeConfig(img, info);
                        newList.add(info);
                    }
                }
            }
        }
        // The shared list is swapped on the handler so the adapter never sees it change from the
        // worker thread.
        handler.post(()->{
            imageInfoList.clear();
            imageInfoList.addAll(newList);
            listItemAdapter.notifyDataSetChanged();
        });
    }


    public void setListState(BaseViewPager currentViewPage) {
        // Hands this list to the pager as child1.
        currentViewPage.child1 = recyclerViewHome;
    }

    public void update(){
        // listItemAdapter is null before onInitView, so calls that come too early are ignored.
        if(listItemAdapter==null){
            return;
        }
        if(type!=null){
            updateHome();
            addDataHome();
        }

    }

    public void updateAll(){
        // Redraws every item from the current data without reading the database.
        if(listItemAdapter!=null){
            listItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 重新加载主页数据
     */
    private void addDataHome(){
        // update() has already checked that type is not null before calling this.
        if(isAddDataHome&&type.equals("home")){
            loadHomeData();
        }
    }

    /**
     * 更新主页item
     */
    private void updateHome(){
        if(isUpdateHome&&type.equals("home")){
            // The flag is cleared first, so a failed lookup below is not retried on the next
            // update().
            isUpdateHome = false;
            // A saved position takes priority over the code. For example, after tapping item 3 and
            // choosing next in the dialog, item 3 is refreshed here and the position resets to -1,
            // while updateHomeCode is left as it was.
            if(updateHomePosition!=-1&&updateHomePosition<listItemAdapter.getItemCount()){
                IndexImageInfo info = imageInfoList.get(updateHomePosition);
                updateItem(info);
                listItemAdapter.removeUrl(info.imagePath);
                listItemAdapter.notifyItemChanged(updateHomePosition);
                updateHomePosition = -1;
            }else if(updateHomeCode!=null){
                int i=0;
                for(IndexImageInfo info:this.imageInfoList){
                    if(info.imageCode!=null&&info.imageCode.equals(updateHomeCode)){
                        updateItem(info);
                        listItemAdapter.removeUrl(this.imageInfoList.get(i).imagePath);
                        listItemAdapter.notifyItemChanged(i);
                        updateHomeCode = null;
                        return;
                    }
                    i++;
                }
            }
        }
    }

    private void updateItem(IndexImageInfo updateInfo){
        // Reads the image again from the database; if it is gone, the item keeps its old values.
        TbImageObj img = TbImageDAO.getImageByCode(updateInfo.imageCode);
        if(img!=null){
            updateHomeConfig(img, updateInfo);
        }
    }

    private void updateHomeConfig(TbImageObj img, IndexImageInfo info){
        String path = img.getPath();
        // All fields are filled only when the image file exists on disk.
        if(FileUtil.exists(path)){
            info.imageCode = img.code;
            TbGameConfigObj gameConfigObj = TbGameConfigDAO.getGameConfigByImgCode(info.imageCode);
            // With no saved game config, the thumbnail falls back to the image's own index path
            // and configCode stays unset.
            if(gameConfigObj==null){
                info.imagePath = img.indexPath;
            }else {
                info.imagePath = gameConfigObj.indexPath;
                info.configCode = gameConfigObj.code;
                info.bgType = gameConfigObj.bgType;
                // An unparsable color string leaves bgColor at its previous value.
                try {
                    info.bgColor = Color.parseColor(gameConfigObj.bgColor);
                }catch (Exception ignore){
                }
            }
            info.path = path;
            // type 0 marks a free image and type 2 one that a video can unlock; state 1 or an
            // active subscription counts as bought.
            info.isFree = img.getType() == 0;
            info.canVideo = img.type == 2;
            boolean isSubscribe = (boolean) GameConfigUtil.IS_SUBSCRIBE.value();
            info.isBuy = img.state == 1||isSubscribe;
        }
    }

    private class ListItemClickListener implements BaseRecyclerAdapter.OnItemClickListener<IndexListAdapter.Holder, IndexImageInfo> {
        ListItemClickListener(){
            // The dialogs are created with this listener and shared by every click.
            indexBeginDialog = new IndexBeginDialog(context);
            indexBeginDialog.setOnDialogListener(new BeginDialogListener());
            subDialog = new SubDialog(context);
            subDialog.setOnSubDialogListener(new SubDialogListener());
        }

        @Override
        public void onItemClick(IndexListAdapter.Holder holder, final IndexImageInfo info, int position) {
            // Clicks are ignored until the "type" argument has been read.
            if(type==null){
                return;
            }
            boolean isSubscribe = (boolean) GameConfigUtil.IS_SUBSCRIBE.value();
            // An image is open when it is free, bought, or the user is subscribed.
            if((info.isFree||info.isBuy||isSubscribe)) {
                // Saved for any open item, so updateHome can refresh it when the user returns.
                updateHomePosition = position;
                if(type.equals("home")){
                    final String configCode = info.configCode;
                    // Saved work opens the begin dialog only if its config still exists in the
                    // database; otherwise a new game starts.
                    if (configCode != null && TbGameConfigDAO.getGameConfigByCode(configCode) != null) {
                        indexBeginDialog.initData(type, configCode, info.path, info.imageCode);
                        indexBeginDialog.show();
                    } else {
                        // Tells IndexFragment to reload its work list after a new game starts.
                        IndexFragment.isAddDataWork = true;
                        TbImageObj img = TbImageDAO.getImageByCode(info.imageCode);
                        if (img != null) {
                            Map<String, String> map = new HashMap<>();
                            map.put("name", img.name);
                            MobclickAgent.onEventValue(context, getStringById(R.string.umeng_RES_GAME_NUM), map, 1);
                        }
                        // A new random UUID serves as the code of the new work.
                        startGameActivity(UUID.randomUUID().toString(), info.path, info.imageCode);
                    }
                }
            }else{
                // Locked images that a video can unlock show the sub dialog and remember the
                // position for onVideo; all other locked images go to the subscribe screen.
                if (info.canVideo) {
                    subDialog.initData(info.imageCode);
                    subDialog.show();
                    updateHomePosition = position;
                }else{
                    Map<String,String> umengMap = new HashMap<>();
                    umengMap.put("name",info.name);
                    umengMap.put("type","直接进入");
                    MobclickAgent.onEventValue(IndexHomeFragment.this.context,
                            getStringById(R.string.umeng_SUB_CLICK_TAG),umengMap,1);
                    // Opens the subscribe screen with request code 2001.
                    startActivityForResult(SubscribeActivity.class,2001);
                }

            }
        }

        private class SubDialogListener implements SubDialog.OnSubDialogListener{

            @Override
            public void onVideo(String code) {
                // Checks that the saved position is still in range before using it as an index.
                if(updateHomePosition>=0&&updateHomePosition<imageInfoList.size()){
                    IndexImageInfo info = imageInfoList.get(updateHomePosition);
                    // Marks the item bought in memory only and redraws it; nothing is written to
                    // the database here.
                    info.isBuy = true;
                    listItemAdapter.notifyItemChanged(updateHomePosition);
                    String workCode = UUID.randomUUID().toString();
                    // The new work code is passed to IndexFragment so it can refresh that work.
                    IndexFragment.updateWorkCode = workCode;
                    startGameActivity(workCode, info.path, info.imageCode);
                }
            }
        }

        private class BeginDialogListener implements IndexBeginDialog.OnDialogListener{

            @Override
            public void onShare(String code) {
                startActivity(ShareActivity.class,new String[]{"code"},code);
            }

            @Override
            public void onNew(String configCode, String path, String imgCode) {

            }

            @Override
            public void onNext(int type, String configCode, String path, String imgCode) {
                TbImageObj imgObj = TbImageDAO.getImageByCode(imgCode);
                if(imgObj!=null){
                    Map<String,String> map = new HashMap<>();
                    map.put("name",imgObj.name);
                    MobclickAgent.onEventValue(IndexHomeFragment.this.context,getStringById(R.string.umeng_RES_GAME_NUM),map,1);
                    // The event name is the image name with ".tj" removed.
                    MobclickAgent.onEvent(IndexHomeFragment.this.context,imgObj.name.replace(".tj",""));
                }
                // Sets the flags that let both this list and IndexFragment refresh the item once
                // the game returns.
                updateHomeCode = imgCode;
                isUpdateHome = true;
                IndexFragment.updateWorkCode = configCode;
                IndexFragment.isUpdateWork = true;
                startGameActivity(configCode,path,imgCode);
            }

            @Override
            public void onDel(String code) {

            }
        }

        private void startGameActivity(String configCode, String path, String imgCode){
            // On the first game, the same extras are sent to CourseActivity instead of
            // GameActivity.
            boolean isFirst = GameConfigUtil.IS_FIRST_GAME.value();
            if(isFirst){
                startActivity(CourseActivity.class, new String[]{"code", "path", "imageCode"}, configCode, path, imgCode);
            }else{
                startActivity(GameActivity.class, new String[]{"code", "path", "imageCode"}, configCode, path, imgCode);
            }
        }

    }

    private class TopItemClickListener implements BaseRecyclerAdapter.OnItemClickListener<IndexTopAdapter.Holder, TbImageGroupObj>{

        @Override
        public void onItemClick(IndexTopAdapter.Holder holder, TbImageGroupObj obj, int position) {
            // Opens the theme screen with the code of the tapped group.
            startActivity(IndexThemeActivity.class,new String[]{"code"},obj.code);
        }
    }


}
