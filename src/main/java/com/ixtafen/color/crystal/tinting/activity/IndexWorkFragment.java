/*
 * Shows the user's saved coloring works and free-drawing works in one grid, with up to three
 * full-width header rows above the work cells. Data is read from the Paper books
 * "game_free_config", "config" and "index_config" and from the TbGameConfigDAO and TbImageDAO
 * tables. The free-drawing items live in freeInfoList behind freeAdapter, which is handed to
 * homeAdapter. Saved works become cells in homeInfoList. The static flags are read by update(),
 * which runs on resume and whenever the fragment is shown again, and they pick what gets reloaded
 * or redrawn. The begin-dialog callbacks open, copy, share or delete a work and patch both lists
 * in place.
 */
package com.ixtafen.color.crystal.tinting.activity;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.adapter.IndexHomeNewAdapter;
import com.ixtafen.color.crystal.tinting.adapter.IndexWorkFreeAdapter;
import com.ixtafen.color.crystal.tinting.database.dao.TbGameConfigDAO;
import com.ixtafen.color.crystal.tinting.database.dao.TbImageDAO;
import com.ixtafen.color.crystal.tinting.database.obj.TbGameConfigObj;
import com.ixtafen.color.crystal.tinting.database.obj.TbImageObj;
import com.ixtafen.color.crystal.tinting.dialog.IndexBeginDialog;
import com.ixtafen.color.crystal.tinting.dialog.SubDialog;
import com.ixtafen.color.crystal.tinting.dialog.YesNoDialog;
import com.ixtafen.color.crystal.tinting.model.GameConfigInfo;
import com.ixtafen.color.crystal.tinting.model.IndexHomeInfo;
import com.ixtafen.color.crystal.tinting.model.IndexImageInfo;
import com.ixtafen.color.crystal.tinting.model.IndexWorkFreeInfo;
import com.ixtafen.color.crystal.tinting.model.free.GameFreeConfigInfo;
import com.ixtafen.color.crystal.tinting.utils.AppConstantUtil;
import com.ixtafen.color.crystal.tinting.utils.GameConfigUtil;
import com.tjbaobao.framework.base.BaseRecyclerAdapter;
import com.tjbaobao.framework.tjbase.TJFragmentV4;
import com.tjbaobao.framework.ui.BaseRecyclerView;
import com.tjbaobao.framework.ui.BaseTitleBar;
import com.tjbaobao.framework.utils.ConstantUtil;
import com.tjbaobao.framework.utils.FileUtil;
import com.tjbaobao.framework.utils.LogUtil;
import com.tjbaobao.framework.utils.RxJavaUtil;
import com.tjbaobao.framework.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class IndexWorkFragment extends TJFragmentV4{
    /**
     * TAG_WORK and TAG_FREE are passed to indexBeginDialog.initData, and every dialog callback
     * compares getType() with TAG_WORK to choose between the saved-work branch and the
     * free-drawing branch.
     */
    public static final String TAG_WORK = "work";
    public static final String TAG_FREE = "free";
    /**
     * Outer edges of the grid get the full 8dp, and inner edges get half of it, so two
     * neighbouring cells add up to one full spacing between them.
     */
    private static final int spacing= Tools.dpToPx(8);

    /**
     * Implemented by the host to react to the home button; it is called only if one has been set.
     */
    public interface OnWorkFragmentListener{
        void onBackHome();
    }

    //--------------------------- 静态属性 -----------------------------------------
    public static boolean isUpdateWork = false;
    /**
     * isAddDataWork makes the next update() rebuild every saved-work row, and loadWorkData clears
     * it. isUpdateWork is only cleared in this class, by updateWork.
     */
    public static boolean isAddDataWork = false;
    /**
     * Config code of the last saved work opened from this screen; updateWork uses it to find the
     * one row to refresh, and it is never reset to null here.
     */
    public static String updateWorkCode = null;

    /**
     * isUpdateFree asks updateFree to redraw the free item whose code is updateFreeCode.
     */
    public static boolean isUpdateFree = false;
    /**
     * isAddFree is set when a new free drawing is started, so that the next update() reloads the
     * whole free list.
     */
    public static boolean isAddFree = false;
    /**
     * Written by toFreeGameActivity when an existing free work is opened.
     */
    public static String updateFreeCode = null;

    //----------------------------------- 默认属性 -----------------------------------------
    private final List<IndexHomeInfo> homeInfoList = Collections.synchronizedList(new ArrayList<>());
    /**
     * After loadFreeData, index 0 always holds the placeholder item and the list holds at most 5
     * entries. The load methods and the free-copy insert all lock on this same list object.
     */
    private final List<IndexWorkFreeInfo> freeInfoList = Collections.synchronizedList(new ArrayList<>());
    private IndexHomeNewAdapter homeAdapter;
    private IndexWorkFreeAdapter freeAdapter;
    private IndexBeginDialog indexBeginDialog;
    private SubDialog subDialog;
    /**
     * Header rows are built with spanCount as their span size, so each one fills a whole grid row.
     */
    private int spanCount = Tools.isPad()?3:2;
    /**
     * Number of header rows before the first work cell. ItemSpacingDecoration subtracts it to get
     * a cell's index inside the grid, so it must match the current header rows (3 when works
     * exist, 2 when only free works exist).
     */
    private int otherNum = 0;
    /**
     * Set by both loaders once any work or free item is found.
     */
    private boolean isHasItemData = false;
    private boolean isHasFreeData = false;
    //----------------------------------- bindView -----------------------------------------
    @BindView(R.id.recyclerView)
    BaseRecyclerView<BaseRecyclerView.BaseViewHolder,IndexHomeInfo> recyclerView;
    @BindView(R.id.llNoPic)
    View llNoPic;
    private OnWorkFragmentListener onWorkFragmentListener;
    //----------------------------------- 自定义函数(onClick) ------------------------------------

    @OnClick(R.id.ivHome)
    void onHomeClick(){
        if(onWorkFragmentListener!=null){
            onWorkFragmentListener.onBackHome();
        }
    }

    /**
     * Starts a new free drawing under a fresh random UUID and sets isAddFree, so the free list is
     * reloaded when this fragment resumes.
     */
    @OnClick(R.id.tvDiy)
    void onAddDiyClick(){
        isAddFree = true;
        String code = UUID.randomUUID().toString();
        startActivity(GameFreeActivity.class,new String[]{"code"},code);
    }

    //----------------------------------- 自定义类 -----------------------------------------
    private class FreeItemClickListener implements BaseRecyclerAdapter.OnItemClickListener
            <IndexWorkFreeAdapter.Holder,IndexWorkFreeInfo>{

        /**
         * The placeholder item (isNone) starts a new free drawing just like the DIY button. A real
         * item opens the begin dialog in free mode with its config code.
         */
        @Override
        public void onItemClick(@NonNull IndexWorkFreeAdapter.Holder holder, @NonNull IndexWorkFreeInfo obj, int position) {
            if(obj.isNone){
                isAddFree = true;
                String code = UUID.randomUUID().toString();
                startActivity(GameFreeActivity.class,new String[]{"code"},code);
            }else{
                indexBeginDialog.initData(TAG_FREE,obj.configCode);
                indexBeginDialog.show();
            }
        }
    }
    /**
     * Handles clicks on home-grid rows. Its constructor also creates both dialogs, so it has to be
     * built, as onInitView does, before any click or any BeginDialogListener callback can use
     * them.
     */
    private class HomeItemClickListener implements BaseRecyclerAdapter.OnItemClickListener<BaseRecyclerView.BaseViewHolder, IndexHomeInfo>{

        HomeItemClickListener(){
            indexBeginDialog = new IndexBeginDialog(context);
            indexBeginDialog.setOnDialogListener(new BeginDialogListener());
            subDialog = new SubDialog(context);
            subDialog.setOnSubDialogListener(this::refreshAfterSubDialog);
        }

        /**
         * Called by the sub dialog with a code. It flags the work list for reload and tells
         * IndexHomeNewFragment which code to refresh, then calls update() at once instead of
         * waiting for the next resume.
         */
        private void refreshAfterSubDialog(String code){
            isAddDataWork = true;
            IndexHomeNewFragment.isUpdateHome = true;
            IndexHomeNewFragment.updateHomeCode = code;
            update();
        }

        @Override
        public void onItemClick(@NonNull BaseRecyclerView.BaseViewHolder holder, @NonNull IndexHomeInfo obj, int position) {
            // The click is dropped entirely whenever Tools.cantOnclik() returns true.
            if(Tools.cantOnclik()) {
                return;
            }
            // Only viewType 3 rows carry imageInfo (one saved work each); viewType 6 rows are
            // headers built in loadAll.
            switch (obj.viewType){
                case 3:
                    if(obj.imageInfo!=null){
                        final IndexImageInfo info = obj.imageInfo;
                        // A work opens directly if its image is free, bought or IS_SUBSCRIBE
                        // holds. Otherwise an image with canVideo gets the sub dialog for its
                        // imageCode, and anything else starts SubscribeActivity with request code
                        // 2001.
                        boolean isSubscribe = (boolean) GameConfigUtil.IS_SUBSCRIBE.value();
                        if(info.isFree||info.isBuy||isSubscribe){
                            // Recorded before the dialog opens, so a later updateWork knows which
                            // row to refresh.
                            updateWorkCode = info.configCode;
                            indexBeginDialog.initData(TAG_WORK,info.configCode,info.path,info.imageCode);
                            indexBeginDialog.show();
                        }else if(info.canVideo){
                            subDialog.initData(info.imageCode);
                            subDialog.show();
                            updateWorkCode = info.configCode;
                        }else{
                            startActivityForResult(SubscribeActivity.class,2001);
                        }
                    }
                    break;
                case 6:
                    // Position 0 is the first header row. It opens the full free list only when
                    // freeInfoList holds at least 5 entries, placeholder included.
                    if(position==0&&freeInfoList.size()>=5){
                        startActivity(IndexFreeListActivity.class);

                    }
                    break;
            }
        }
    }
    /**
     * Computes gutters from realPos, the cell's index after the header rows, so headers (realPos <
     * 0) get no offsets. Example with spanCount 2 and otherNum 3: position 3 gives realPos 0, the
     * left column, so left 8dp, right 4dp and top 8dp. Position 4 gives realPos 1 = spanCount-1,
     * so left 4dp and right 8dp. The middle-column branch is reached only when spanCount is 3.
     */
    private class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position  = parent.getChildLayoutPosition(view);
            int size = homeInfoList.size();
            int realPos = position-otherNum;
            if(realPos>=0){
                if(realPos%spanCount==0){
                    outRect.left   = spacing;
                    outRect.right  = spacing/2;
                }else if(realPos%spanCount==spanCount-1){
                    outRect.left   = spacing/2;
                    outRect.right  = spacing;
                }else{
                    outRect.left   = spacing/2;
                    outRect.right  = spacing/2;
                }

                if(realPos<spanCount){
                    outRect.top = spacing;
                    outRect.bottom  = spacing/2;
                }else if(realPos>=size-spanCount-otherNum){
                    outRect.top = spacing/2;
                    outRect.bottom  = spacing;
                }else{
                    outRect.top = spacing/2;
                    outRect.bottom  = spacing/2;
                }
            }

        }
    }

    /**
     * Each callback branches on the type the dialog was last initialised with: TAG_WORK for saved
     * works and TAG_FREE for free drawings.
     */
    private class BeginDialogListener implements IndexBeginDialog.OnDialogListener {

        @Override
        public void onNext(int type, String code, String path, String imageCode) {
            // Records imageCode for IndexHomeNewFragment and opens the game. If the image row
            // exists, it then logs two analytics events: one counted event carrying the image
            // name, and one named after the image with ".tj" removed.
            if(indexBeginDialog.getType().equals(TAG_WORK)){
                IndexHomeNewFragment.updateHomeCode = imageCode;
                toGameActivity(code,path,imageCode);

                final TbImageObj obj = TbImageDAO.getImageByCode(imageCode);
                if(obj!=null){
                    Map<String,String> map = new HashMap<>();
                    map.put("name",obj.name);
                    MobclickAgent.onEventValue(context,getStringById(R.string.umeng_RES_GAME_NUM),map,1);
                    MobclickAgent.onEvent(context,obj.name.replace(".tj",""));
                }
            }else{
                // toFreeGameActivity also stores the code in updateFreeCode, so the item can be
                // redrawn after returning.
                toFreeGameActivity(code);
            }
        }

        @Override
        public void onNew(String code, String path, String imageCode) {
            if(indexBeginDialog.getType().equals(TAG_WORK)){
                final TbGameConfigObj obj = TbGameConfigDAO.getGameConfigByCode(code);
                if(obj!=null){
                    try {
                        GameConfigInfo source  = Paper.book("config").read(code);
                        if(source!=null){
                            String newCode = UUID.randomUUID().toString();
                            // New thumbnail path built from the image files directory plus the new
                            // code and ".png".
                            String indexPath = ConstantUtil.getImageFilesPath()+newCode+".png";
                            IndexImageInfo indexImageInfo = Paper.book("index_config").read(code);
                            indexImageInfo.configCode = newCode;
                            indexImageInfo.imagePath = indexPath;
                            // The file is copied before obj.indexPath is overwritten, because the
                            // copy source is the old path.
                            FileUtil.copyFile(obj.indexPath,indexPath);
                            obj.indexPath = indexPath;
                            obj.code = newCode;

                            // obj now carries the new code and path, so addGameConfig stores it as
                            // a separate row for the copy.
                            TbGameConfigDAO.addGameConfig(obj);

                            // The copied config is written through a clone carrying the new code.
                            // The index info read under the old code is stored under the new one.
                            GameConfigInfo newSource = (GameConfigInfo) source.clone();
                            newSource.code = newCode;
                            Paper.book("config").write(newCode,newSource);
                            Paper.book("index_config").write(newCode,indexImageInfo);

                            IndexImageInfo info = updateWorkIndexImageInfo(obj,new IndexImageInfo());
                            IndexHomeInfo homeInfo = new IndexHomeInfo(3,1);
                            homeInfo.imageInfo = info;
                            // Inserted at index 3, just after the three header rows that are
                            // present whenever works exist, so the copy shows first among the
                            // works.
                            homeInfoList.add(3,homeInfo);
                            homeAdapter.notifyItemInserted(3);
                            recyclerView.scrollToPosition(0);
                        }
                    }catch (Exception e){
                        toGameActivity(UUID.randomUUID().toString(),path,imageCode);
                    }
                }else{
                    toGameActivity(UUID.randomUUID().toString(),path,imageCode);
                }
            }else{
                // For free drawings, the stored config is re-keyed with a new UUID, its thumbnail
                // is copied, and changeTime is set to now. That newest time would sort it right
                // after the placeholder, and it is inserted there, at index 1.
                try {
                    GameFreeConfigInfo source = Paper.book("game_free_config").read(code);
                    if(source!=null){
                        source.code = UUID.randomUUID().toString();
                        String path2 = AppConstantUtil.getGameFreeIndexImagePath()+source.code+".png";
                        FileUtil.copyFile(source.indexImagePath,path2);
                        source.indexImagePath = path2;
                        source.changeTime = System.currentTimeMillis();
                        Paper.book("game_free_config").write(source.code,source);

                        IndexWorkFreeInfo info = new IndexWorkFreeInfo();
                        info.isNone = false;
                        info.bgColor = source.bgColor;
                        info.configCode = source.code;
                        info.imagePath = source.indexImagePath;

                        // Holds the list lock while inserting and while initHomeAdapter re-checks
                        // the header rows against the stored data.
                        synchronized (freeInfoList){
                            freeInfoList.add(1,info);
                            freeAdapter.notifyItemInserted(1);
                            initHomeAdapter();
                        }
                    }
                }catch (Exception e){
                    LogUtil.exception(e);
                }
            }
        }

        /**
         * Opens the share screen that matches the dialog type, passing the code as the "code"
         * extra.
         */
        @Override
        public void onShare(String code) {
            if(indexBeginDialog.getType().equals(TAG_WORK)){
                startActivity(ShareActivity.class,new String[]{"code"},code);
            }else{
                startActivity(GameFreeShareActivity.class,new String[]{"code"},code);
            }
        }

        /**
         * Asks for confirmation first. A confirmed saved work loses its thumbnail file, DB row,
         * "index_config" entry and grid row, and IndexHomeNewFragment is flagged with its image
         * code. A confirmed free drawing loses its Paper entry and list item, and the header rows
         * are re-checked.
         */
        @Override
        public void onDel(String code) {
            new YesNoDialog(context){
                @Override
                protected void onContinueClick() {
                    super.onContinueClick();
                    if(indexBeginDialog.getType().equals(TAG_WORK)){
                        final TbGameConfigObj obj = TbGameConfigDAO.getGameConfigByCode(code);
                        if(obj!=null){
                            FileUtil.delFileIfExists(obj.getIndexPath());
                            TbGameConfigDAO.delGameConfig(code);
                            Paper.book("index_config").delete(code);
                            int pos = findPositionByCode(code);
                            // findPositionByCode returns -1 when the work is not shown, so the
                            // removal is skipped in that case.
                            if(pos>=0&&pos<homeInfoList.size()){
                                homeInfoList.remove(pos);
                                homeAdapter.notifyItemRemoved(pos);
                                IndexHomeNewFragment.isUpdateHome = true;
                                IndexHomeNewFragment.updateHomeCode = obj.getImageCode();
                            }
                        }
                    }else{
                        Paper.book("game_free_config").delete(code);
                        int position = findFreePositionByCode(code);
                        if(position>=0&&position<freeInfoList.size()){
                            freeInfoList.remove(position);
                            freeAdapter.notifyItemRemoved(position);
                            initHomeAdapter();
                        }
                    }
                }

                @Override
                public void onCancelClick() {

                }
            }.setTip(getString(R.string.dialog_tip_del)).setOk(getString(R.string.app_delete_big)).show();
        }
    }

    //----------------------------------- 库存函数 ------------------------------------------
    public void setOnWorkFragmentListener(OnWorkFragmentListener onWorkFragmentListener) {
        this.onWorkFragmentListener = onWorkFragmentListener;
    }

    @Override
    protected View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Inflated with a null parent.
        return layoutInflater.inflate(R.layout.index_work_fragment_layout,null);
    }

    @Override
    protected void onInitView(View v) {
        // Views must be bound before recyclerView is used below. The cast at the SpanSizeLookup
        // line needs toGridView to have installed a GridLayoutManager, or it throws
        // ClassCastException.
        ButterKnife.bind(this,v);
        recyclerView.toGridView(spanCount);
        recyclerView.addItemDecoration(new ItemSpacingDecoration());
        freeAdapter = new IndexWorkFreeAdapter(freeInfoList, R.layout.index_work_free_item_layout);
        homeAdapter = new IndexHomeNewAdapter(homeInfoList,-1);
        homeAdapter.setAdapterFree(freeAdapter);
        recyclerView.setAdapter(homeAdapter);
        // Building HomeItemClickListener also creates indexBeginDialog and subDialog.
        homeAdapter.setOnItemClickListener(new HomeItemClickListener());
        ((GridLayoutManager)recyclerView.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                if(i>=0&&i<homeInfoList.size()){
                    return homeInfoList.get(i).spanSize;
                }
                return 1;
            }
        });
        freeAdapter.setOnItemClickListener(new FreeItemClickListener());
    }

    @Override
    protected void onLoadData() {
        // Loading starts on an IO thread, through an IndexWorkFragmentIoTask constructed with this
        // fragment.
        RxJavaUtil.runOnIOThread(new IndexWorkFragmentIoTask(this));
    }

    @Override
    protected void onInitTitleBar(BaseTitleBar base) {

    }

    @Override
    protected void onInitValue(Bundle bd) {

    }

    /**
     * Shifts the empty-state view down by the given height. The null check skips the call if it
     * comes before the views are bound.
     */
    public void setTopHeight(int height){
        if(llNoPic!=null){
            llNoPic.setTranslationY(height);
        }
    }

    public void updateAll(){
        if(homeAdapter!=null){
            homeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing until onInitView has created homeAdapter. The header rows are reconciled first,
     * then each flagged refresh runs, saved works before free drawings.
     */
    public void update(){
        if(homeAdapter==null){
            return;
        }
        initHomeAdapter();
        updateWork();
        addDataWork();

        updateFree();
        addFree();
    }

    /**
     * Re-reads one row's work from the DB into the existing IndexImageInfo, hands the thumbnail
     * path to homeAdapter.removeUrl, then rebinds only that row. If the DB row is gone, only the
     * rebind happens.
     */
    private void updateWork(){
        if(isUpdateWork){
            isUpdateWork = false;
            if(updateWorkCode!=null){
                int pos = findPositionByCode(updateWorkCode);
                if(pos>=0&&pos<homeInfoList.size()){
                    IndexHomeInfo info = homeInfoList.get(pos);
                    if(info.viewType==3){
                        IndexImageInfo itemObj = info.imageInfo;
                        final TbGameConfigObj obj = TbGameConfigDAO.getGameConfigByCode(itemObj.configCode);
                        if(obj!=null){
                            updateWorkIndexImageInfo(obj,itemObj);
                        }
                        homeAdapter.removeUrl(itemObj.imagePath);
                        homeAdapter.notifyItemChanged(pos);
                    }
                }
            }

        }
    }

    /**
     * updateFreeCode may be null or stale; findFreePositionByCode then returns -1 and nothing is
     * redrawn.
     */
    private void updateFree(){
        if(isUpdateFree){
            isUpdateFree = false;
            int pos = findFreePositionByCode(updateFreeCode);
            if(pos>=0&&pos<freeInfoList.size()){
                IndexWorkFreeInfo info = freeInfoList.get(pos);
                freeAdapter.removeUrl(info.imagePath);
                freeAdapter.notifyItemChanged(pos);
            }
        }
    }

    private void toGameActivity(String configCode,String path,String imageCode){
        startActivity(GameActivity.class,new String[]{"code","path","imageCode"}, configCode, path, imageCode);
    }

    private void toFreeGameActivity(String code){
        updateFreeCode = code;
        startActivity(GameFreeActivity.class,new String[]{"code"},code);
    }

    /**
     * The flag is cleared inside loadWorkData, not here.
     */
    private void addDataWork(){
        if(isAddDataWork){
            loadWorkData();
        }
    }

    /**
     * Cleared before reloading, so one flagged return triggers exactly one reload.
     */
    private void addFree(){
        if(isAddFree){
            isAddFree = false;
            loadFreeData();
            freeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The returned index counts header rows too, so it can be used directly as an adapter
     * position. The result is -1 for a null code or no match, and only viewType 3 rows are
     * compared.
     */
    private int findPositionByCode(String code){
        int pos = 0;
        if(code!=null){
            for (IndexHomeInfo info:homeInfoList) {
                if(info.viewType==3){
                    String configCode = info.imageInfo.configCode;
                    if(configCode!=null&&configCode.equals(code)){
                        return pos;
                    }
                }
                pos++;
            }
        }
        return -1;
    }

    /**
     * The placeholder has no configCode, so it never matches. The result is -1 when nothing does.
     */
    private int findFreePositionByCode(String code){
        int pos = 0;
        if(code!=null){
            for (IndexWorkFreeInfo info:freeInfoList) {
                String configCode = info.configCode;
                if(configCode!=null&&configCode.equals(code)){
                    return pos;
                }
                pos++;
            }
        }
        return -1;
    }

    /**
     * Rebuilds the list: a titled free-drawing header with showMore at index 0, a viewType 5 row
     * at index 1 and the page header at index 2, then the free and work data. The follow-up runs
     * on the handler. Only free data removes the page header and sets otherNum to 2, any works set
     * otherNum to 3, and no data shows llNoPic instead of the grid.
     */
    void loadAll(){
        homeInfoList.clear();
        homeInfoList.add(new IndexHomeInfo(6,spanCount,getString(R.string.index_work_title_sub_diy))
                .setIcon(R.drawable.ic_draw_draw_black).setShowMore(true));
        homeInfoList.add(new IndexHomeInfo(5,spanCount));
        homeInfoList.add(new IndexHomeInfo(6,spanCount,getString(R.string.page))
                .setIcon(R.drawable.ic_draw_page).setShowMore(false));

        boolean hasFree = loadFreeData();
        boolean hasWork = loadWorkData();
        handler.post(()->{
            if(!hasFree&&!hasWork){
                llNoPic.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }else{
                llNoPic.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }

            if(hasFree&&!hasWork){
                otherNum = 2;
                // Index 2 is still the page header here because no work rows were added when
                // hasWork is false.
                if(homeInfoList.size()>2){
                    homeInfoList.remove(2);
                    homeAdapter.notifyItemRemoved(2);
                }
            }else if(hasWork){
                otherNum = 3;
            }else if(!hasFree&&!hasWork){
                otherNum = 0;
            }

        });
    }

    /**
     * Acts only when the list holds nothing but header rows. With 2 rows and works in the DB, the
     * page header is re-added and otherNum becomes 3. With 3 rows and no works, it is removed and
     * otherNum becomes 2. Any other size is left alone.
     */
    private void initHomeAdapter(){
        if(homeInfoList.size()==2){
            if(checkHasItemData()){
                homeInfoList.add(new IndexHomeInfo(6,spanCount,getString(R.string.page))
                        .setIcon(R.drawable.ic_draw_page).setShowMore(false));
                homeAdapter.notifyItemInserted(2);
                otherNum = homeInfoList.size();
            }
        }else if(homeInfoList.size()==3){
            if(!checkHasItemData()){
                homeInfoList.remove(2);
                homeAdapter.notifyItemRemoved(2);
                otherNum = homeInfoList.size();
            }
        }
        refreshFreeTitleMore();
    }

    private boolean checkHasFreeData(){
        List<String> list = Paper.book("game_free_config").getAllKeys();
        return list.size()>0;
    }

    /**
     * Queries the DB on every call; null and empty results both count as no works.
     */
    private boolean checkHasItemData(){
        List<TbGameConfigObj>  objs = TbGameConfigDAO.getGameConfigs();
        return objs!=null&&objs.size()>0;
    }

    /**
     * Header 0 shows "more" only when "game_free_config" holds at least 5 keys. For example, 4
     * keys turn it off and 5 turn it on, and the row is rebound only if the flag changes. Below 5,
     * the grid is hidden in favour of llNoPic when there are no free keys and no works.
     */
    private void refreshFreeTitleMore(){
        int size = Paper.book("game_free_config").getAllKeys().size();
        if(size<5){
            if(homeInfoList.size()>0){
                IndexHomeInfo info = homeInfoList.get(0);
                if(info.isShowMore){
                    info.isShowMore = false;
                    homeAdapter.notifyItemChanged(0);
                }
            }
            if(size==0&&!checkHasItemData()){
                recyclerView.setVisibility(View.INVISIBLE);
                llNoPic.setVisibility(View.VISIBLE);
            }else{
                recyclerView.setVisibility(View.VISIBLE);
                llNoPic.setVisibility(View.GONE);
            }
        }else{
            if(homeInfoList.size()>0){
                IndexHomeInfo info = homeInfoList.get(0);
                if(!info.isShowMore){
                    info.isShowMore = true;
                    homeAdapter.notifyItemChanged(0);
                }
            }
        }
    }

    /**
     * Runs under the list lock. Old work rows are removed from the end backwards so that earlier
     * indices stay valid. One cell is then appended per DB config in DAO order, and the adapter
     * refresh is posted to the handler. The return value is true if at least one cell was added.
     */
    private boolean loadWorkData(){
        synchronized (homeInfoList){
            isAddDataWork = false;
            boolean isExist = false;
            for(int i=homeInfoList.size()-1;i>=0;i--){
                if(homeInfoList.get(i).viewType==3){
                    homeInfoList.remove(i);
                }
            }
            List<TbGameConfigObj> objs = TbGameConfigDAO.getGameConfigs();
            if(objs!=null){
                for (TbGameConfigObj obj: objs) {
                    IndexImageInfo itemObj = updateWorkIndexImageInfo(obj,new IndexImageInfo());
                    IndexHomeInfo info = new IndexHomeInfo(3,1);
                    info.imageInfo = itemObj;
                    homeInfoList.add(info);
                    isHasItemData = true;
                    isExist = true;
                }
            }
            handler.post(()->{
                if(homeAdapter!=null){
                    homeAdapter.notifyDataSetChanged();
                }
            });
            return isExist;
        }
    }

    /**
     * Copies DB fields into itemObj and returns that same object. If bgColor cannot be parsed, the
     * old color is kept. isFinish means state == 1. Image type 0 sets isFree, type 2 sets
     * canVideo, state 1 sets isBuy, and more than one layer sets isMoreLayer. If the image row is
     * missing, those four flags keep their previous values.
     */
    private IndexImageInfo updateWorkIndexImageInfo(TbGameConfigObj obj,IndexImageInfo itemObj){
        itemObj.configCode = obj.code;
        itemObj.path = obj.path;
        itemObj.imagePath = obj.indexPath;
        itemObj.bgType = obj.bgType;
        try {
            itemObj.bgColor = Color.parseColor(obj.bgColor);
        }catch (Exception ignored){}
        itemObj.progress = obj.gameProgress;
        itemObj.isFinish = obj.state==1;
        itemObj.imageCode = obj.imageCode;
        TbImageObj imageObj = TbImageDAO.getImageByCode(itemObj.imageCode);
        if(imageObj!=null){
            itemObj.isFree = imageObj.type==0;
            itemObj.canVideo = imageObj.type==2;
            itemObj.isBuy = imageObj.state==1;
            itemObj.isMoreLayer = imageObj.layerNum>1;
        }
        return itemObj;
    }

    /**
     * Under the list lock, rebuilds the list with the placeholder first. Its changeTime is
     * Long.MAX_VALUE, so the newest-first sort keeps it at index 0. Unreadable or null entries are
     * skipped. The list is then cut to 5 entries: with 7 stored configs there are 8 entries,
     * indices 7, 6 and 5 are removed, and the placeholder plus the 4 newest remain.
     */
    private boolean loadFreeData(){
        synchronized (freeInfoList){
            boolean isExist = false;
            freeInfoList.clear();
            IndexWorkFreeInfo noneInfo = new IndexWorkFreeInfo();
            noneInfo.isNone = true;
            noneInfo.changeTime = Long.MAX_VALUE;
            noneInfo.imagePath = "pic_draw.png";
            freeInfoList.add(noneInfo);
            List<String> list = Paper.book("game_free_config").getAllKeys();
            for (String key:list) {
                try {
                    GameFreeConfigInfo info = Paper.book("game_free_config").read(key);
                    if(info==null){
                        continue;
                    }
                    IndexWorkFreeInfo freeInfo = new IndexWorkFreeInfo();
                    freeInfo.isNone = false;
                    freeInfo.bgColor = info.bgColor;
                    freeInfo.configCode = info.code;
                    freeInfo.imagePath = info.indexImagePath;
                    freeInfo.changeTime = info.changeTime;
                    freeInfoList.add(freeInfo);
                    isHasItemData = true;
                    isExist = true;
                }catch (Exception e){
                    LogUtil.exception(e);
                }
            }
            // Sorts by changeTime, newest first, with a three-way comparison. Because
            // Collections.sort is stable, equal times keep their read order.
            Collections.sort(freeInfoList, (t0, t1) -> {
                long time1 = t0.changeTime;
                long time2 = t1.changeTime;
                if(time1>time2){
                    return -1;
                }else if(time1<time2){
                    return 1;
                }else{
                    return 0;
                }
            });
            int size = freeInfoList.size();
            if(size>5){
                for (int i=size-1;i>=5;i--){
                    freeInfoList.remove(i);
                }
            }
            // The adapter refresh and the "more" flag update are posted to the handler rather than
            // run inline.
            handler.post(()->{
                if(homeAdapter!=null){
                    homeAdapter.notifyDataSetChanged();
                }
                refreshFreeTitleMore();
            });
            return isExist;
        }
    }

    //----------------------------------- onDestroy ---------------------------------------
    @Override
    public void onDestroy() {
        // Stops loading in both adapters once the fragment is destroyed.
        super.onDestroy();
        homeAdapter.stopLoad();
        freeAdapter.stop();
    }

    //----------------------------------- 系统回调函数 ---------------------------------------

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes when the fragment becomes visible again after being hidden; onResume covers
        // returning from another activity.
        if(!hidden){
            update();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        update();
    }
}
