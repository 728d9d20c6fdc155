/*
 * Fragment form of the free-drawing list, showing saved configurations from the Paper store book
 * "game_free_config" in a grid inside a SmoothRefreshLayout, with an add tile first. onLoadData
 * fills the grid off the main thread. update, from FragmentImp, applies the isUpdateFree and
 * isAddFree flags to redraw one row or reload everything, and updateAll redraws every row. Taps
 * and dialog callbacks follow the same path as the list activity, except that the add tile may
 * open the course screen instead of the editor. freeInfoList is shared by the loader, the adapter
 * and the dialog callbacks.
 */
package com.ixtafen.color.crystal.tinting.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.adapter.IndexFreeListAdapter;
import com.ixtafen.color.crystal.tinting.dialog.IndexBeginDialog;
import com.ixtafen.color.crystal.tinting.dialog.YesNoDialog;
import com.ixtafen.color.crystal.tinting.imp.FragmentImp;
import com.ixtafen.color.crystal.tinting.model.IndexWorkFreeInfo;
import com.ixtafen.color.crystal.tinting.model.free.GameFreeConfigInfo;
import com.ixtafen.color.crystal.tinting.utils.AppConstantUtil;
import com.ixtafen.color.crystal.tinting.utils.GameConfigUtil;
import com.ixtafen.color.crystal.tinting.utils.RxJavaUtil;
import com.tjbaobao.framework.base.BaseRecyclerAdapter;
import com.tjbaobao.framework.tjbase.TJFragmentV4;
import com.tjbaobao.framework.ui.BaseRecyclerView;
import com.tjbaobao.framework.ui.BaseTitleBar;
import com.tjbaobao.framework.utils.FileUtil;
import com.tjbaobao.framework.utils.LogUtil;
import com.tjbaobao.framework.utils.Tools;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

public class IndexGameFreeFragment extends TJFragmentV4 implements FragmentImp {
    public static final String TAG="free";
    /**
     * loadFreeData builds the items on an IO thread and swaps them in on the UI thread, where the
     * adapter reads this list.
     */
    private final List<IndexWorkFreeInfo> freeInfoList= Collections.synchronizedList(new ArrayList<IndexWorkFreeInfo>());
    /**
     * Gap between grid cells in both directions, 8 dp in pixels.
     */
    private static final int spacing = Tools.dpToPx(8);
    /**
     * Three columns on a tablet, two otherwise.
     */
    private int spanCount = Tools.isPad()?3:2;
    @BindView(R.id.recyclerView)BaseRecyclerView<IndexFreeListAdapter.Holder,IndexWorkFreeInfo> recyclerView;
    @BindView(R.id.refreshLayout) SmoothRefreshLayout refreshLayout;
    /**
     * The adapter reads freeInfoList directly, so every list change needs a matching notify call.
     */
    private IndexFreeListAdapter freeAdapter = new IndexFreeListAdapter(freeInfoList, R.layout.index_free_list_item_layout);
    private IndexBeginDialog indexBeginDialog;


    /**
     * When true, the next update redraws the row matching updateFreeCode; updateFree and
     * loadFreeData clear it.
     */
    public static boolean isUpdateFree = false;
    /**
     * When true, the next update reloads the list; onItemClick sets it for a new entry, and
     * addFree and loadFreeData clear it.
     */
    public static boolean isAddFree = false;
    /**
     * Code of the entry last sent to an editor; updateFree uses it to find the row, then sets it
     * back to null.
     */
    public static String updateFreeCode = null;



    @Override
    protected View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Inflates the layout with no parent view.
        return layoutInflater.inflate(R.layout.index_game_free_fragment_layout,null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the adapter only when one is present.
        if (freeAdapter!=null){
            freeAdapter.stop();
        }
    }
    @Override
    protected void onInitValue(Bundle bundle) {

    }
    /**
     * Binds views against this fragment's root view before configuring them, and creating the
     * click listener also builds the shared IndexBeginDialog.
     */
    @Override
    protected void onInitView(View view) {
        ButterKnife.bind(this,view);
        recyclerView.toGridView(spanCount,1,false);
        recyclerView.addGridAverageCenterDecoration(spacing,spacing);
        recyclerView.setAdapter(freeAdapter);
        freeAdapter.setOnItemClickListener(new FreeItemClickListener());

        refreshLayout.setDisableLoadMore(false);
        refreshLayout.setMode(1);
        refreshLayout.setDurationToClose(550);
        // Spring curve for the refresh layout, delegating to a back-out formula.
        Interpolator interpolator = new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                return getBackOutValue(input);
            }

            // Computes x²(2.7x + 1.7) + 1 with x = input − 1: input 0 gives 0 and input 1 gives 1,
            // while input 0.5 gives x = −0.5 and 0.25 × 0.35 + 1 = 1.0875, so the motion
            // overshoots past 1 before settling.
            public float getBackOutValue(float input) {
                float x = input - 1;
                return (float) (x * x * ((2.7) * x + (1.7)) + 1);
            }
        };
        refreshLayout.setSpringInterpolator(interpolator);

    }

    @Override
    protected void onInitTitleBar(BaseTitleBar baseTitleBar) {

    }

    /**
     * Constructing this listener creates indexBeginDialog and attaches BeginDialogListener, so the
     * dialog is ready before the first tap.
     */
    private class FreeItemClickListener implements BaseRecyclerAdapter.OnItemClickListener<IndexFreeListAdapter.Holder, IndexWorkFreeInfo> {
        FreeItemClickListener(){
            indexBeginDialog = new IndexBeginDialog(context);
            indexBeginDialog.setOnDialogListener(new BeginDialogListener());
        }

        @Override
        public void onItemClick(@NonNull IndexFreeListAdapter.Holder holder, @NonNull IndexWorkFreeInfo data, int position) {
            if(data.isNone){
                isAddFree = true;
                updateFreeCode = UUID.randomUUID().toString();
                // A new entry opens CourseGameFreeActivity while the IS_FIRST_GAME_FREE setting is
                // true, and GameFreeActivity otherwise; both receive the same code extra.
                if(GameConfigUtil.IS_FIRST_GAME_FREE.value()) {
                    startActivity(CourseGameFreeActivity.class,new String[]{"code"},updateFreeCode);
                }else{
                    startActivity(GameFreeActivity.class,new String[]{"code"},updateFreeCode);
                }
            }else{
                indexBeginDialog.initData(TAG,data.configCode);
                indexBeginDialog.show();
            }
        }
    }

    /**
     * Records the code so updateFree can find and redraw this row later.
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
     * Returns false without changes when the adapter is null; otherwise it redraws the edited row,
     * reloads if an entry was added, and returns true.
     */
    @Override
    public boolean update() {
        if (freeAdapter == null) {
            return false;
        }
        updateFree();
        addFree();
        return true;
    }

    /**
     * Redraws every row without reloading from the store.
     */
    @Override
    public void updateAll() {
        if (freeAdapter != null) {
            freeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns "free", the same TAG passed to the dialog.
     */
    @Override
    public String getTAG() {
        return TAG;
    }


    /**
     * Both flags are cleared first because a full reload already covers any pending edit or
     * addition.
     */
    private  void loadFreeData(){
        isUpdateFree = false;
        isAddFree = false;
        List<IndexWorkFreeInfo> list = new ArrayList<>();

        List<String> keys = Paper.book("game_free_config").getAllKeys();
        // Each key is read separately: null records are skipped, and a read that throws is logged
        // so the other keys still load.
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
        // Newest first: with o1 at 100 and o2 at 200, Long.compare(200, 100) returns 1, so 200
        // sorts ahead.
        Collections.sort(list, new Comparator<IndexWorkFreeInfo>() {
            @Override
            public int compare(IndexWorkFreeInfo o1, IndexWorkFreeInfo o2) {
                return Long.compare(o2.changeTime,o1.changeTime);
            }
        });
        // The add tile is inserted at index 0 after sorting, so it stays first whatever its
        // changeTime, and onNew can insert copies at position 1.
        IndexWorkFreeInfo indexWorkInfo = new IndexWorkFreeInfo();
        indexWorkInfo.isNone = true;
        list.add(0,indexWorkInfo);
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
            // The bounds check covers the -1 returned for a null or unknown code.
            int position = findFreePositionByCode(updateFreeCode);
            if(position>=0&&position<freeInfoList.size()){
                IndexWorkFreeInfo info = freeInfoList.get(position);
                freeAdapter.removeUrl(info.imagePath);
                freeAdapter.notifyItemChanged(position);
            }
            // The code is dropped once its edit has been applied.
            updateFreeCode = null;
        }
    }

    /**
     * Linear scan for the first row whose configCode equals code; rows with a null configCode are
     * skipped, and a null code returns -1.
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
     * Unlike the activity's version, this does not set IndexWorkFragment.isAddFree before
     * reloading.
     */
    private void addFree(){
        if(isAddFree){
            isAddFree = false;
            loadFreeData();
            freeAdapter.notifyDataSetChanged();
        }
    }

    private class BeginDialogListener implements IndexBeginDialog.OnDialogListener {
        @Override
        public void onDel(String code) {
            // Deletion waits for the user's confirmation; cancelling does nothing.
            new YesNoDialog(context){
                @Override
                protected void onContinueClick() {
                    super.onContinueClick();
                    // The store record goes first, and the row is removed only if its code is
                    // still listed.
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
         * Duplicates the entry under a new UUID code, copies its index image to a file named after
         * that code, stamps the current time and saves it under the new key.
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
                    // The lock keeps the insert and its notify together, and position 1 is right
                    // after the add tile.
                    synchronized (freeInfoList){
                        freeInfoList.add(1,freeInfo);
                        freeAdapter.notifyItemInserted(1);
                    }
                }
            }catch (Exception e){
               // A failed read, copy or write is logged, and the list is left unchanged.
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
