/*
 * Shows saved coloring works as a grid of cards, with an empty-state view when the list has none.
 * loadWorkData reads every TbGameConfigDAO row, joins each with its TbImageObj for the free,
 * bought, video and layer flags, and swaps the result into imageInfoList on the UI thread. The
 * public static flags isUpdateWork, isAddDataWork and updateWorkCode request a one-item refresh or
 * a full reload, which update() applies on resume and when the fragment is shown again. A tap
 * opens the begin dialog, the video dialog or the subscribe screen; the begin dialog's callbacks
 * start, copy, share or delete a work.
 */
package com.ixtafen.color.crystal.tinting.activity;

import android.graphics.Color;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.database.dao.TbGameConfigDAO;
import com.ixtafen.color.crystal.tinting.database.dao.TbImageDAO;
import com.ixtafen.color.crystal.tinting.database.obj.TbGameConfigObj;
import com.ixtafen.color.crystal.tinting.database.obj.TbImageObj;
import com.ixtafen.color.crystal.tinting.dialog.IndexBeginDialog;
import com.ixtafen.color.crystal.tinting.dialog.SubDialog;
import com.ixtafen.color.crystal.tinting.dialog.YesNoDialog;
import com.ixtafen.color.crystal.tinting.imp.FragmentImp;
import com.ixtafen.color.crystal.tinting.model.GameConfigInfo;
import com.ixtafen.color.crystal.tinting.model.IndexImageInfo;
import com.ixtafen.color.crystal.tinting.utils.AppConstantUtil;
import com.ixtafen.color.crystal.tinting.utils.GameConfigUtil;
import com.ixtafen.color.crystal.tinting.utils.RxJavaUtil;
import com.tjbaobao.framework.base.BaseApplication;
import com.tjbaobao.framework.base.BaseRecyclerAdapter;
import com.tjbaobao.framework.listener.OnImgRecycledListener;
import com.tjbaobao.framework.tjbase.TJFragmentV4;
import com.tjbaobao.framework.ui.BaseRecyclerView;
import com.tjbaobao.framework.ui.BaseTitleBar;
import com.tjbaobao.framework.ui.base.BaseImageView;
import com.tjbaobao.framework.utils.ConstantUtil;
import com.tjbaobao.framework.utils.DeviceUtil;
import com.tjbaobao.framework.utils.FileUtil;
import com.tjbaobao.framework.utils.FontManager;
import com.tjbaobao.framework.utils.HexConvertTools;
import com.tjbaobao.framework.utils.ImageDownloader;
import com.tjbaobao.framework.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

public class IndexFragment extends TJFragmentV4 implements FragmentImp {
    /**
     * Requests a refresh of one item; updateWork clears it and reloads the item named by
     * updateWorkCode.
     */
    public static boolean isUpdateWork = false;
    /**
     * Requests a full reload; loadWorkData clears it before reading the database.
     */
    public static boolean isAddDataWork = false;
    /**
     * configCode of the item to refresh; set when an item is opened while type equals TAG, and not
     * cleared by updateWork.
     */
    public static String updateWorkCode;
    /**
     * Also the "type" argument value under which taps record updateWorkCode and deletes remove the
     * row from the grid.
     */
    public static final String TAG="work";
    @BindView(R.id.recyclerView)
    BaseRecyclerView<HolderList,IndexImageInfo> recyclerView;
    @BindView(R.id.ll_null)
    View ll_null;
    @BindView(R.id.refreshLayout)
    SmoothRefreshLayout refreshLayout;
    private IndexAdapter adapter;

    private IndexBeginDialog indexBeginDialog;

    private SubDialog subDialog;
    /**
     * Built on an IO thread in loadWorkData and swapped in on the main thread, where refills lock
     * on this list.
     */
    private final List<IndexImageInfo> imageInfoList= Collections.synchronizedList(new ArrayList<>());
    /**
     * Read from the fragment arguments under the key "type"; while null, item taps do nothing and
     * postLoadDataCallback skips the load.
     */
    private String type=null;


    /**
     * Grid column count, 3 on tablets and 2 otherwise; the holder uses it to size each card.
     */
    private int spanCount=2;
    /**
     * Gap between cards in pixels, 8 dp, used both for the grid decoration and in the card width
     * formula.
     */
    private static final int spacing= Tools.dpToPx(8);

    private ImageDownloader imageDownloader=ImageDownloader.getInstance();

    /**
     * 实例化后会执行逻辑
     */
    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without a parent, so the root's layout attributes are not applied against
        // container.
        return inflater.inflate(R.layout.index_fragment_layout,null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Arguments are re-read on every visibility change, so type follows any new arguments
        // before update runs.
        initArgument();
        if (!hidden){
            update();
        }
    }

    /**
     * 初始化数据
     */
    @Override
    protected void onInitValue(Bundle savedInstanceState) {
       initArgument();
    }

    /**
     * 初始化控件
     * @param rootView
     */
    @Override
    protected void onInitView(View rootView) {
        // The @BindView fields are filled here, so recyclerView, ll_null and refreshLayout are
        // usable only after onInitView has run.
        ButterKnife.bind(this,rootView);
        // The adapter is given imageInfoList itself, so list changes show after a notify call.
        adapter=new IndexAdapter(imageInfoList, R.layout.index_activity_item_layout);
        if(Tools.isPad()){
            spanCount=3;
        }else {
            spanCount=2;
        }
        recyclerView.toGridView(spanCount);
        recyclerView.addGridAverageCenterDecoration(spacing,spacing);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnItemClickListener(new ItemClickListener());

        //滚动相关配置
        refreshLayout.setDisableLoadMore(false);
        refreshLayout.setMode(1);
        refreshLayout.setDurationToClose(550);

        // overshoot-style spring curve
        Interpolator interpolator= input -> {
            // With t = input - 1 the curve runs from 0 at input 0 to 1 at input 1 and overshoots
            // in between; at input 0.8, t = -0.2 gives 0.04 * 1.16 + 1 = 1.0464.
            float t=input-1.0F;
            return (float) (t*t*(t*2.7+1.7)+1.0);
        };
        refreshLayout.setSpringInterpolator(interpolator);
    }

    /**
     * 加载数据
     */
    @Override
    protected void onLoadData() {

        // Database reading is kept off the main thread.
        RxJavaUtil.runOnIOThread(new IndexFragmentIoTask(this));
    }

    @Override
    protected void onInitTitleBar(BaseTitleBar t) {

    }

    private void initArgument(){
        // A missing bundle leaves type at its previous value rather than resetting it.
        BaseBundle bundle=this.getArguments();
        if(bundle!=null){
            type=bundle.getString("type");
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // Arguments are re-read and pending refresh flags applied each time the fragment comes
        // back.
        initArgument();
        update();
    }

    /**
     * Compares the hex form of the application's package name, ignoring case, with a fixed hex
     * string and ends the process with status -1 on any mismatch; a null package name skips the
     * check.
     */
    private static void genuineAdvantage(){
        String packageName= BaseApplication.getContext().getPackageName();
        if(packageName!=null&&!HexConvertTools.stringToHex(packageName).equalsIgnoreCase("636f6d2e636f6c6f72732e62792e6e756d6265722e6e6f2e6469616d6f6e64")){
            System.exit(-1);
        }
    }


    private void updateWork(){
        if(isUpdateWork){
            // The flag is cleared first so each request is served once, even when the code is null
            // or no longer in the list.
            isUpdateWork=false;
            if(updateWorkCode!=null){
                int position=findPositionByCode(updateWorkCode);
                // The bounds check also rejects -1, which findPositionByCode returns when no item
                // has this code.
                if(position>=0&&position<imageInfoList.size()){
                    IndexImageInfo info=imageInfoList.get(position);
                    TbGameConfigObj obj=TbGameConfigDAO.getGameConfigByCode(info.configCode);
                    // If the config row is gone the item keeps its old values but is still
                    // redrawn.
                    if(obj!=null){
                        updateWorkIndexImageInfo(obj,info);
                    }
                    imageDownloader.remove(info.imagePath);
                    adapter.notifyItemChanged(position);
                }
            }
        }
    }

    private void addDataWork(){
        if(isAddDataWork){
            loadWorkData();
        }
    }

    /**
     * 通过参数CODE获取位置
     * @param key
     */
    private int findPositionByCode(String key){
        // Linear scan in list order that returns the first match; a null key or no match gives -1.
        if (key!=null) {
            int i=0;
            for (IndexImageInfo info:imageInfoList) {
                if (info.configCode!=null&&info.configCode.equals(key)) {
                    return i;
                }
                i++;
            }
        }
        return -1;
    }

    /**
     * 判断是否更新数据
     * @return
     */
    @Override
    public boolean update() {
        // Before onInitView has run there is nothing to refresh, so the call reports false.
        if (adapter==null) {
            return false;
        }
        if(type==null){
            initArgument();
        }
        // Order: the one-item refresh, then a full reload if one was requested, then the
        // empty-state view.
        updateWork();
        addDataWork();
        if(ll_null!=null){
            if (imageInfoList.size()==0) {
                ll_null.setVisibility(View.VISIBLE);
            }else {
                ll_null.setVisibility(View.GONE);
            }
        }

        return true;
    }

    @Override
    public void updateAll() {
        RecyclerView.Adapter adapter=this.adapter;
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies one saved work's fields into info and returns that same object. A bgColor string that
     * Color.parseColor rejects throws, is ignored, and leaves the previous colour. The lock, video
     * and layer flags come from the TbImageObj found by imageCode and stay unchanged when none
     * exists; e.g. type 2 gives canVideo true and isFree false, and layerNum 3 sets isMoreLayer.
     */
    private IndexImageInfo updateWorkIndexImageInfo(TbGameConfigObj obj,IndexImageInfo info){
        info.configCode=obj.code;
        info.path=obj.path;
        info.imagePath=obj.indexPath;
        info.bgType=obj.bgType;
        try{
            info.bgColor=Color.parseColor(obj.bgColor);
        }catch (Exception e){

        }
        info.progress=obj.gameProgress;
        info.isFinish=obj.state==1;
        info.imageCode=obj.imageCode;
        TbImageObj imageObj=TbImageDAO.getImageByCode(info.imageCode);
        if(imageObj!=null){
            info.isFree=(imageObj.type==0);
            info.canVideo=(imageObj.type==2);
            info.isBuy=(imageObj.state==1);
            info.isMoreLayer=(imageObj.layerNum>1);
        }
        return info;
    }

    private void loadWorkData(){
        // The new items are built aside and swapped in on the main thread, so a reader never sees
        // a half-built list.
        // The flag is reset first so a request made during the reload triggers another one.
        isAddDataWork=false;
        List<IndexImageInfo> newList=new ArrayList<>();
        // A null result from the DAO leaves newList empty, so the swap clears the grid.
        List<TbGameConfigObj> list=TbGameConfigDAO.getGameConfigs();
        if(list!=null){
            for (TbGameConfigObj obj:list){
                IndexImageInfo info=new IndexImageInfo();
                info=updateWorkIndexImageInfo(obj,info);
                newList.add(info);
            }
        }
        // Can run on an IO thread, so the swap then goes to the main thread.
        RxJavaUtil.runOnUIThread(() -> {
            // Holding the list's own lock makes clear and addAll one step for any other code
            // synchronized on imageInfoList.
            synchronized (imageInfoList){
                imageInfoList.clear();
                imageInfoList.addAll(newList);
            }
            if(adapter!=null){
                adapter.notifyDataSetChanged();
            }
        });
        // The package check runs on every reload, after the swap has been queued.
        genuineAdvantage();

    }

    /**
     * Routes a tap to one of three paths: free, bought or subscribed items open the begin dialog;
     * locked items that allow a video open the sub dialog; other locked items open
     * SubscribeActivity with request code 2001.
     */
    private class ItemClickListener implements BaseRecyclerAdapter.OnItemClickListener<HolderList,IndexImageInfo> {

        /**
         * Both dialogs are created here, once, when onInitView installs this listener, and are
         * reused for every tap.
         */
        private ItemClickListener() {
            indexBeginDialog =new IndexBeginDialog(context);
            indexBeginDialog.setOnDialogListener(new IndexDialogListener());
            subDialog=new SubDialog(context);
            subDialog.setOnSubDialogListener(this::onSubDialogConfirm);
        }

        /**
         * Receives a code when the sub dialog confirms; it requests a full reload here and a
         * refresh of that code on IndexHomeNewFragment, then applies the reload at once through
         * update.
         */
        private void onSubDialogConfirm(String code) {
            isAddDataWork=true;
            IndexHomeNewFragment.isUpdateHome=true;
            IndexHomeNewFragment.updateHomeCode=code;
            update();
        }

        @Override
        public void onItemClick(@NonNull HolderList holderList, @NonNull IndexImageInfo imageInfo, int position) {
            if (Tools.cantOnclik()) {
                return;
            }
            // Without a type argument taps are ignored.
            if(type!=null){
                boolean isSub=GameConfigUtil.IS_SUBSCRIBE.value();
                if (imageInfo.isFree||imageInfo.isBuy||isSub) {
                    // updateWorkCode is recorded only in the "work" list, so updateWork can
                    // refresh that item when isUpdateWork is next set.
                    if(type.equals(TAG)){
                        updateWorkCode= imageInfo.configCode;
                    }
                    indexBeginDialog.initData(type,imageInfo.configCode, imageInfo.path, imageInfo.imageCode);
                    indexBeginDialog.show();
                }else {
                    if(imageInfo.canVideo){
                        subDialog.initData(imageInfo.imageCode);
                        subDialog.show();
                        if(type.equals(TAG)){
                            updateWorkCode= imageInfo.configCode;
                        }
                    }else {
                        startActivityForResult(SubscribeActivity.class,2001);
                    }

                }
            }
        }
    }

    private class IndexAdapter extends BaseRecyclerAdapter<HolderList,IndexImageInfo>{

        /**
         * Decodes images at one column's share of the screen width, but never below 500 px; a 1080
         * px screen with 2 columns gives 540, and 900 px gives 450, raised to 500.
         */
        IndexAdapter(List<IndexImageInfo> dataList, int layoutId) {
            super(dataList, layoutId);
            int width= DeviceUtil.getScreenWidth();
            width/=spanCount;
            if(width<500){
                width=500;
            }
            imageDownloader.setDefaultImgSize(width,width);

        }

        @Override
        public void onBindViewHolder(@NonNull HolderList holderList, @NonNull IndexImageInfo imageInfo, int i) {
            bindItem(holderList, imageInfo, i);
        }

        @Override
        public HolderList onGetHolder(View view, int i) {
            return new HolderList(view);
        }

        @Override
        protected Object onGetItemTag(IndexImageInfo indexImageInfo, int i) {
            // The tag is the image path, the same key bindItem sets on itemView and loads from.
            return indexImageInfo.imagePath;
        }

        private void bindItem(@NonNull HolderList holderList,@NonNull IndexImageInfo imageInfo, int i) {
            // Clearing the bitmap first keeps a reused card from showing the previous item's
            // picture while the new one loads.
            holderList.ivImage.setImageBitmap(null);
            holderList.itemView.setTag(imageInfo.imagePath);
            holderList.cardView.setCardBackgroundColor(imageInfo.bgColor);
            boolean isSub=GameConfigUtil.IS_SUBSCRIBE.value();
            // The badge is hidden but keeps its space for free, bought or subscribed items;
            // otherwise it shows the video icon when canVideo is true, else the subscribe icon.
            if (imageInfo.isFree||imageInfo.isBuy||isSub) {
                holderList.ivFreeType.setVisibility(View.INVISIBLE);
            }else {
                holderList.ivFreeType.setVisibility(View.VISIBLE);
                if(imageInfo.canVideo){
                    holderList.ivFreeType.setImageResource(R.drawable.ic_ads_green);
                }else {
                    holderList.ivFreeType.setImageResource(R.drawable.ic_subscribe_1);
                }
            }
            if(imageInfo.isMoreLayer){
                holderList.ivLayer.setVisibility(View.VISIBLE);
            }else {
                holderList.ivLayer.setVisibility(View.INVISIBLE);
            }

            // If the view's bitmap is recycled, the listener reloads the same path into it.
            holderList.ivImage.setOnImgRecycledListener(new ImageRecycleListener(imageInfo.imagePath));
            imageDownloader.load(imageInfo.imagePath,holderList.ivImage);
        }

        @Override
        public void onViewRecycled(@NonNull HolderList holderList) {
            super.onViewRecycled(holderList);
            holderList.ivImage.setImageBitmap(null);
        }

        private class ImageRecycleListener implements OnImgRecycledListener {
            private String imgUrl;

            ImageRecycleListener(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            @Override
            public void onRecycled(ImageView imageView) {
                imageDownloader.load(imgUrl,imageView);
            }
        }
    }

    /**
     * Holder for one card; its fields are filled by ButterKnife in onInitView.
     */
    public class HolderList extends BaseRecyclerView.BaseViewHolder{

        @BindView(R.id.ll_index)
        View ll_index;
        @BindView(R.id.iv_image)
        BaseImageView ivImage;
        @BindView(R.id.cardView)
        CardView cardView;
        @BindView(R.id.iv_free_type)
        ImageView ivFreeType;
        @BindView(R.id.iv_layer_type)
        ImageView ivLayer;


        HolderList(View itemView) {
            super(itemView);
        }

        @Override
        public void onInitView(View convertView) {
            ButterKnife.bind(this,convertView);
            // Fonts are swapped only when the item root is a ViewGroup.
            if(convertView instanceof ViewGroup){
                FontManager.changeFonts((ViewGroup) convertView,AppConstantUtil.typeface);
            }
            // Card side = (screen width - (columns + 1) gaps - 2 dp on each side of each card) /
            // columns; with 1080 px, 2 columns, dpToPx(8) = 16 and dpToPx(2) = 4: 1080 - 48 - 16 =
            // 1016, then 508 px.
            int width=(DeviceUtil.getScreenWidth()-(spanCount+1)*spacing-spanCount*2*Tools.dpToPx(2));
            width=width/spanCount;
            // The card's parent must use FrameLayout params, or this cast throws.
            FrameLayout.LayoutParams layoutParams= (FrameLayout.LayoutParams)cardView.getLayoutParams();
            layoutParams.width=width;
            layoutParams.height=width;
            cardView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Reloads works only when a type argument is set, then posts the empty-state update through
     * the fragment's handler.
     */
    public static void postLoadDataCallback(IndexFragment fragment){
        if(fragment.type!=null){
            fragment.loadWorkData();
        }
        fragment.handler.post(() -> {
            if (fragment.imageInfoList.size()==0) {
                fragment.ll_null.setVisibility(View.VISIBLE);
            }else {
                fragment.ll_null.setVisibility(View.GONE);
            }
        });

    }
    /**
     * Shifts ll_null down by height pixels; ignored until the view is bound.
     */
    public void setTopHeight(int height){
        if(ll_null!=null){
            ll_null.setTranslationY(height);
        }
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    /**
     * Handles the begin dialog's four actions: open the game, start a new copy of an existing
     * work, share, and delete.
     */
    private class IndexDialogListener implements IndexBeginDialog.OnDialogListener {

        @Override
        public void onNext(int type,String configCode,String path,String imageCode) {
            // Marks the home screen's image to refresh before leaving for the game.
            IndexHomeNewFragment.updateHomeCode=imageCode;
            toGameActivity(configCode,path,imageCode);
            TbImageObj imageObj=TbImageDAO.getImageByCode(imageCode);
            if(imageObj!=null){
                Map<String,String> map=new HashMap<>();
                map.put("name",imageObj.name);
                // Records one play under the image name, plus a second event named after the image
                // with any ".tj" removed.
                MobclickAgent.onEventValue(context,getStringById(R.string.umeng_RES_GAME_NUM),map,1);
                MobclickAgent.onEvent(context,imageObj.name.replace(".tj",""));
            }
        }

        @Override
        public void onNew(String oldConfigCode, String path, String imageCode) {
            // A copy needs both the database row and the Paper "config" entry; if the row is
            // missing or any step throws, a fresh game with a random code starts instead, and if
            // the config entry is null nothing happens.
            TbGameConfigObj obj=TbGameConfigDAO.getGameConfigByCode(oldConfigCode);
            if(obj!=null){
                try{
                    GameConfigInfo configInfo= Paper.book("config").read(oldConfigCode);
                    if(configInfo!=null){
                        // The copy gets a random UUID code and its own thumbnail file named after
                        // it under the image files path.
                        String newConfigCode= UUID.randomUUID().toString();
                        String newImagePath= ConstantUtil.getImageFilesPath()+newConfigCode+".png";
                        // A missing "index_config" entry makes the next line throw, which the
                        // catch below turns into a fresh game.
                        IndexImageInfo info= Paper.book("index_config").read(oldConfigCode);
                        info.configCode=newConfigCode;
                        info.imagePath=newImagePath;
                        FileUtil.copyFile(obj.indexPath,newImagePath);
                        // obj is reused: once pointed at the new code and path, addGameConfig
                        // stores it as a further row alongside the old one.
                        obj.indexPath=newImagePath;
                        obj.code=newConfigCode;
                        TbGameConfigDAO.addGameConfig(obj);
                        GameConfigInfo newInfo=(GameConfigInfo)configInfo.clone();
                        newInfo.code=newConfigCode;
                        // Both Paper books are keyed by the new code, and the cloned config
                        // carries that code too.
                        Paper.book("config").write(newConfigCode,newInfo);
                        Paper.book("index_config").write(newConfigCode,info);
                        IndexImageInfo imageInfo=new IndexImageInfo();
                        imageInfo=updateWorkIndexImageInfo(obj,imageInfo);
                        // The copy goes to the top of the list and the grid scrolls there.
                        imageInfoList.add(0,imageInfo);
                        adapter.notifyItemInserted(0);
                        recyclerView.scrollToPosition(0);

                    }
                }catch (Exception e){
                    // Any failure while copying falls back to a new game under a fresh code with
                    // the same picture path.
                    String configCode=UUID.randomUUID().toString();
                    toGameActivity(configCode,path,imageCode);
                }
            }else {
                String configCode=UUID.randomUUID().toString();
                toGameActivity(configCode,path,imageCode);
            }

        }

        @Override
        public void onShare(String configCode) {
            String[] keys={"code"};
            // ShareActivity receives the config code under the key "code".
            startActivity(ShareActivity.class,keys,configCode);
        }

        @Override
        public void onDel(String configCode) {
            // Deletion waits for the yes/no confirm; cancel does nothing.
            new YesNoDialog(context){
                @Override
                public void onCancelClick() {

                }

                @Override
                protected void onContinueClick() {
                    super.onContinueClick();
                    TbGameConfigObj obj=TbGameConfigDAO.getGameConfigByCode(configCode);
                    if(obj!=null){
                        // Thumbnail file, database row and "index_config" entry are removed in
                        // that order; the grid row goes only in the "work" list.
                        FileUtil.delFileIfExists(obj.getIndexPath());
                        TbGameConfigDAO.delGameConfig(configCode);
                        Paper.book("index_config").delete(configCode);
                        if(type.equals(IndexFragment.TAG)){
                            int position=findPositionByCode(configCode);
                            // If the item is not in the list, nothing in the grid or on the home
                            // screen changes.
                            if(position>=0&&position<imageInfoList.size()){
                                imageInfoList.remove(position);
                                adapter.notifyItemRemoved(position);
                                IndexHomeNewFragment.isUpdateHome=true;
                                IndexHomeNewFragment.updateHomeCode=obj.getImageCode();
                            }
                        }
                    }
                }
            }.setTip(getString(R.string.dialog_tip_del)).setOk(getString(R.string.app_delete_big)).show();
        }
    }

    private void toGameActivity(String code,String path,String imageCode){
        // The keys pair with the values in order: code, path, imageCode.
        String[] keys={"code","path","imageCode"};
        startActivity(GameActivity.class,keys,code,path,imageCode);
    }
}
