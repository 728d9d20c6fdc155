/*
 * Shows the saved free-drawing configurations from the Paper store book "game_free_config" as a
 * grid, with an add tile first. onLoadData builds the rows off the main thread through
 * loadFreeData. onResume then applies the public static flags isUpdateFree and isAddFree, which
 * either redraw one row or reload the whole list. Tapping the add tile opens GameFreeActivity with
 * a fresh code, and tapping a saved entry opens IndexBeginDialog, whose BeginDialogListener
 * deletes, duplicates, shares or reopens that entry. freeInfoList is shared by the loader, the
 * adapter and the dialog callbacks, and findFreePositionByCode maps a config code to its row.
 */
package com.ixtafen.color.crystal.tinting.activity;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.adapter.IndexFreeListAdapter;
import com.ixtafen.color.crystal.tinting.base.AppActivity;
import com.ixtafen.color.crystal.tinting.dialog.IndexBeginDialog;
import com.ixtafen.color.crystal.tinting.dialog.YesNoDialog;
import com.ixtafen.color.crystal.tinting.model.IndexWorkFreeInfo;
import com.ixtafen.color.crystal.tinting.model.free.GameFreeConfigInfo;
import com.ixtafen.color.crystal.tinting.utils.AppConstantUtil;
import com.ixtafen.color.crystal.tinting.utils.RxJavaUtil;
import com.tjbaobao.framework.base.BaseRecyclerAdapter;
import com.tjbaobao.framework.ui.BaseRecyclerView;
import com.tjbaobao.framework.utils.FileUtil;
import com.tjbaobao.framework.utils.FontManager;
import com.tjbaobao.framework.utils.LogUtil;
import com.tjbaobao.framework.utils.Tools;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

public class IndexFreeListActivity extends AppActivity{
    public static final String TAG="free";
    /**
     * loadFreeData builds the items on an IO thread and swaps them in on the UI thread, where the
     * adapter reads this list.
     */
    private final List<IndexWorkFreeInfo> freeInfoList= Collections.synchronizedList(new ArrayList<IndexWorkFreeInfo>());
    /**
     * Gap between grid cells in both directions, converted from 8 dp to pixels once for the class.
     */
    private static final int spacing = Tools.dpToPx(8);
    /**
     * Three columns on a tablet, two otherwise.
     */
    private int spanCount = Tools.isPad()?3:2;
    @BindView(R.id.recyclerView)BaseRecyclerView<IndexFreeListAdapter.Holder,IndexWorkFreeInfo> recyclerView;
    /**
     * The adapter is built over freeInfoList itself, so list changes appear once the matching
     * notify call runs.
     */
    private IndexFreeListAdapter freeAdapter = new IndexFreeListAdapter(freeInfoList, R.layout.index_free_list_item_layout);
    private IndexBeginDialog  indexBeginDialog;


    /**
     * When true, the next onResume redraws the row whose code matches updateFreeCode; updateFree
     * and loadFreeData clear it.
     */
    public static boolean isUpdateFree = false;
    /**
     * When true, the next onResume reloads the whole list; onItemClick sets it before opening the
     * editor for a new entry, and addFree and loadFreeData clear it.
     */
    public static boolean isAddFree = false;
    /**
     * Code of the entry last sent to GameFreeActivity, either a new UUID or an existing config
     * code; updateFree uses it to find the row.
     */
    public static String updateFreeCode = null;


    @OnClick(R.id.iv_back) void onBackClick(){
        finish();
    }
    /**
     * Stops the adapter after the base class has run its own teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        freeAdapter.stop();
    }
    /**
     * setContentView must come before ButterKnife.bind so the bound views exist, and creating the
     * click listener here also builds the shared IndexBeginDialog.
     */
    @Override
    protected void onInitView() {
        setContentView(R.layout.index_free_list_layout);
        ButterKnife.bind(this);
        recyclerView.toGridView(spanCount,1,false);
        recyclerView.addGridAverageCenterDecoration(spacing,spacing);
        recyclerView.setAdapter(freeAdapter);
        freeAdapter.setOnItemClickListener(new FreeItemClickListener());
        FontManager.changeFonts(this,AppConstantUtil.typeface);
    }

    /**
     * Constructing this listener creates indexBeginDialog and attaches BeginDialogListener, so the
     * dialog is ready before any item can be tapped.
     */
    private class FreeItemClickListener implements BaseRecyclerAdapter.OnItemClickListener<IndexFreeListAdapter.Holder, IndexWorkFreeInfo> {
        FreeItemClickListener(){
            indexBeginDialog = new IndexBeginDialog(getActivity());
            indexBeginDialog.setOnDialogListener(new BeginDialogListener());
        }

        @Override
        public void onItemClick(@NonNull IndexFreeListAdapter.Holder holder, @NonNull IndexWorkFreeInfo data, int position) {
            // The add tile starts a new entry: isAddFree makes onResume reload the list on return,
            // and the random UUID becomes both updateFreeCode and the code extra passed to
            // GameFreeActivity.
            if(data.isNone){
                isAddFree = true;
                updateFreeCode = UUID.randomUUID().toString();
                startActivity(GameFreeActivity.class,new String[]{"code"},updateFreeCode);
            }else{
                // Saved entries open the dialog with this screen's TAG and the entry's config
                // code, and the listener receives that code back.
                indexBeginDialog.initData(TAG,data.configCode);
                indexBeginDialog.show();
            }
        }
    }

    /**
     * Records the code so that updateFree can find and redraw this row when the screen resumes.
     */
    private void toFreeGameActivity(String code){
        updateFreeCode = code;
        startActivity(GameFreeActivity.class,new String[]{"code"},code);
    }

    /**
     * loadFreeData runs on an IO thread, and the notify call follows on the UI thread.
     */
    @Override
    protected void onLoadData() {
        RxJavaUtil.runOnIOToUI(new RxJavaUtil.RxTask<Object>() {
            @Override
            public void onIOThread() {
                loadFreeData();
            }

            @Override
            public void onUIThread() {
                freeAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * updateFree runs before addFree, so a single-row redraw is applied before any full reload.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateFree();
        addFree();
    }

    /**
     * Both flags are cleared first because a full reload already picks up any pending edit or
     * addition.
     */
    private  void loadFreeData(){
        isUpdateFree = false;
        isAddFree = false;
        List<IndexWorkFreeInfo> list = new ArrayList<>();
        // The add tile gets changeTime Long.MAX_VALUE so the newest-first sort keeps it at
        // position 0, which onNew relies on when it inserts at position 1.
        IndexWorkFreeInfo indexWorkInfo = new IndexWorkFreeInfo();
        indexWorkInfo.isNone = true;
        indexWorkInfo.changeTime = Long.MAX_VALUE;
        indexWorkInfo.imagePath = "pic_draw.png";
        list.add(indexWorkInfo);

        // Each key is read separately: a null record is skipped, and a read that throws is logged
        // so the remaining keys still load.
        List<String> keys = Paper.book("game_free_config").getAllKeys();
        for(String key:keys){
            try{
                GameFreeConfigInfo configInfo = Paper.book("game_free_config").read(key);
                if(configInfo!=null){
                    IndexWorkFreeInfo info = new IndexWorkFreeInfo();
                    info.isNone = false;
                    info.bgColor = configInfo.bgColor;
                    info.configCode = configInfo.code;
                    info.imagePath = configInfo.indexImagePath;
                    info.changeTime = configInfo.changeTime;
                    list.add(info);
                }
            }catch (Exception e){
               LogUtil.exception(e);
            }
        }
        // Newest first: with o1 at 100 and o2 at 200, Long.compare(200, 100) returns 1, so the
        // entry at 200 sorts ahead.
        Collections.sort(list, new Comparator<IndexWorkFreeInfo>() {
            @Override
            public int compare(IndexWorkFreeInfo o1, IndexWorkFreeInfo o2) {
                return Long.compare(o2.changeTime,o1.changeTime);
            }
        });

        // Built aside and swapped in on the main thread, so the adapter never reads a half-built
        // list.
        RxJavaUtil.runOnUIThread(() -> {
            freeInfoList.clear();
            freeInfoList.addAll(list);
        });
    }

    private void updateFree(){
        if(isUpdateFree){
            IndexWorkFragment.isAddFree = true;
            isUpdateFree = false;
            // The bounds check covers the -1 that findFreePositionByCode returns when the code is
            // null or not in the list.
            int position = findFreePositionByCode(updateFreeCode);
            if(position>=0&&position<freeInfoList.size()){
                IndexWorkFreeInfo info = freeInfoList.get(position);
                // Passes the row's image path to freeAdapter.removeUrl, then redraws only that
                // row.
                freeAdapter.removeUrl(info.imagePath);
                freeAdapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Linear scan that returns the index of the first row whose configCode equals code; rows with
     * a null configCode are skipped, and a null code returns -1 at once.
     */
    private int findFreePositionByCode(String code){
        if(code!=null){
            int position = 0;
            for(IndexWorkFreeInfo info:freeInfoList){
                if(info.configCode!=null&&info.configCode.equals(code)){
                    return position;
                }
                position++;
            }
        }

        return -1;
    }
    /**
     * Sets IndexWorkFragment.isAddFree, then reloads the list on the calling thread before
     * notifying the adapter.
     */
    private void addFree(){
        if(isAddFree){
            IndexWorkFragment.isAddFree = true;
            isAddFree = false;
            loadFreeData();
            freeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles the dialog's actions on the entry whose code it was opened with.
     */
    private class BeginDialogListener implements IndexBeginDialog.OnDialogListener {
        @Override
        public void onDel(String code) {
            // Deletion happens only after the user confirms; cancelling does nothing.
            new YesNoDialog(getActivity()){
                @Override
                protected void onContinueClick() {
                    super.onContinueClick();
                    // The record is removed from the store first, and the row is removed only if
                    // its code is still in the list.
                    Paper.book("game_free_config").delete(code);
                    int position = findFreePositionByCode(code);
                    if(position>=0&&position<freeInfoList.size()){
                        freeInfoList.remove(position);
                        freeAdapter.notifyItemRemoved(position);
                    }
                }

                @Override
                public void onCancelClick() {

                }
            }.setTip(getString(R.string.dialog_tip_del)).setOk(getString(R.string.app_delete_big)).show();
        }

        @Override
        public void onNext(int type, String code, String path, String imageCode) {
            toFreeGameActivity(code);
        }

        /**
         * Duplicates the chosen entry: the copy gets a new UUID code, its index image is copied to
         * a file named after that code, and it is saved under the new key with the current time.
         */
        @Override
        public void onNew(String code, String imageUrl, String imageCode) {
            try{
                GameFreeConfigInfo configInfo = Paper.book("game_free_config").read(code);
                if(configInfo!=null){
                    configInfo.code = UUID.randomUUID().toString();
                    String path = AppConstantUtil.getGameFreeIndexImagePath()+configInfo.code+".png";
                    FileUtil.copyFile(configInfo.indexImagePath,path);
                    configInfo.indexImagePath = path;
                    configInfo.changeTime = System.currentTimeMillis();
                    Paper.book("game_free_config").write(configInfo.code,configInfo);
                    IndexWorkFreeInfo freeInfo = new IndexWorkFreeInfo();
                    freeInfo.isNone = false;
                    freeInfo.bgColor = configInfo.bgColor;
                    freeInfo.configCode = configInfo.code;
                    freeInfo.imagePath = configInfo.indexImagePath;
                    // Holding the list's lock keeps the insert and its notify together, and
                    // position 1 places the copy right after the add tile.
                    synchronized (freeInfoList){
                        freeInfoList.add(1,freeInfo);
                        freeAdapter.notifyItemInserted(1);
                    }
                }
            }catch (Exception e){
               // A failure in reading, copying or writing is logged, and nothing is added to the
               // list.
               LogUtil.exception(e);
            }
        }

        /**
         * Sharing opens GameFreeShareActivity with the entry's code.
         */
        @Override
        public void onShare(String code) {
            startActivity(GameFreeShareActivity.class,new String[]{"code"},code);
        }
    }
}
