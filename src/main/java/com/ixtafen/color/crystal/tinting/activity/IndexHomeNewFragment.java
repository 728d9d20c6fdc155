/*
 * Builds the home screen grid: a group strip, a recommended row, an optional more-themes row and
 * image cells, each backed by its own synchronized list. Data is read from the DAOs on a
 * background thread, then initAdapter nests the sub-adapters in the home adapter, wraps them in
 * native ad adapters when there is no subscription, and sets span sizes. Static flags let other
 * screens ask for one image to be refreshed (isUpdateHome, updateHomeCode) or for a full rebuild
 * (isAddDataHome), which update() carries out. Click listeners send taps to the game, a start
 * dialog, a video unlock dialog or the subscription screen.
 */
package com.ixtafen.color.crystal.tinting.activity;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;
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

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.adapter.IndexHomeNewAdapter;
import com.ixtafen.color.crystal.tinting.adapter.IndexTopAdapter;
import com.ixtafen.color.crystal.tinting.adapter.RecommendAdapter;
import com.ixtafen.color.crystal.tinting.adapter.ThemeMoreAdapter;
import com.ixtafen.color.crystal.tinting.database.dao.TbGameConfigDAO;
import com.ixtafen.color.crystal.tinting.database.dao.TbImageDAO;
import com.ixtafen.color.crystal.tinting.database.dao.TbImageGroupDAO;
import com.ixtafen.color.crystal.tinting.database.obj.TbGameConfigObj;
import com.ixtafen.color.crystal.tinting.database.obj.TbImageGroupObj;
import com.ixtafen.color.crystal.tinting.database.obj.TbImageObj;
import com.ixtafen.color.crystal.tinting.dialog.IndexBeginDialog;
import com.ixtafen.color.crystal.tinting.dialog.SubDialog;
import com.ixtafen.color.crystal.tinting.dialog.SuperFansDialog;
import com.ixtafen.color.crystal.tinting.imp.FragmentImp;
import com.ixtafen.color.crystal.tinting.model.IndexHomeInfo;
import com.ixtafen.color.crystal.tinting.model.IndexImageInfo;
import com.ixtafen.color.crystal.tinting.ui.HomeRecyclerView;
import com.ixtafen.color.crystal.tinting.ui.RefreshFootView;
import com.ixtafen.color.crystal.tinting.ui.RefreshView;
import com.ixtafen.color.crystal.tinting.utils.AppConstantUtil;
import com.ixtafen.color.crystal.tinting.utils.GameConfigUtil;
import com.ixtafen.color.crystal.tinting.utils.GameResUpdateUtil;
import com.ixtafen.color.crystal.tinting.utils.LoopUtil;
import com.ixtafen.color.crystal.tinting.utils.ResLoopHelper;
import com.ixtafen.color.crystal.tinting.utils.TopBannerUtil;
import com.ixtafen.nativead.NativeAdWrapAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tjbaobao.framework.base.BaseApplication;
import com.tjbaobao.framework.base.BaseRecyclerAdapter;
import com.tjbaobao.framework.database.TJDataBaseHelper;
import com.tjbaobao.framework.tjbase.TJFragmentV4;
import com.tjbaobao.framework.ui.BaseRecyclerView;
import com.tjbaobao.framework.ui.BaseTitleBar;
import com.tjbaobao.framework.utils.FileDownloader;
import com.tjbaobao.framework.utils.FileUtil;
import com.tjbaobao.framework.utils.RxJavaUtil;
import com.tjbaobao.framework.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import org.jetbrains.annotations.NotNull;

public class IndexHomeNewFragment extends TJFragmentV4 implements FragmentImp {

    @BindView(R.id.refreshLayout)
    SmoothRefreshLayout refreshLayout;

    @BindView(R.id.recyclerViewHome)
    HomeRecyclerView recyclerViewHome;

    /**
     * Shared by the home and recommend click listeners; whichever is constructed first creates it,
     * and the same goes for subDialog.
     */
    private IndexBeginDialog indexBeginDialog;

    private IndexTopAdapter topAdapter;
    private IndexHomeNewAdapter homeAdapter;
    private RecommendAdapter recommendAdapter;
    private ThemeMoreAdapter themeMoreAdapter;
    private SuperFansDialog superFansDialog;
    /**
     * Built once in initAdapter and only when there is no subscription. While
     * nativeAdWrapAdapterHome is null, adapter positions equal homeInfoList indices, which the
     * span lookup and spacing rely on.
     */
    private NativeAdWrapAdapter nativeAdWrapAdapterTop;
    private NativeAdWrapAdapter nativeAdWrapAdapterHome;
    private SubDialog subDialog;

    /**
     * The background load writes these lists while the adapters read them. A synchronizedList
     * locks on itself, so the synchronized(list) blocks below share the monitor used by single
     * calls and keep multi-step rebuilds and scans whole.
     */
    private final List<IndexHomeInfo> homeInfoList = Collections.synchronizedList(new ArrayList<>());
    private final List<TbImageGroupObj> imageGroupList = Collections.synchronizedList(new ArrayList<>());
    private final List<IndexImageInfo> recommendList = Collections.synchronizedList(new ArrayList<>());
    private final List<TbImageGroupObj> imageGroupMoreList = Collections.synchronizedList(new ArrayList<>());

    /**
     * Read from the "type" argument. While it is null, image and recommend taps do nothing; games
     * open only when it equals TAG.
     */
    private String type = null;

    /**
     * Set by BeginDialogListener.onNext before a game opens; updateHome consumes both to refresh
     * the one image whose code matches updateHomeCode.
     */
    public static boolean isUpdateHome = false;
    public static String updateHomeCode = null;

    /**
     * Set from outside to ask for a full reload, which update() runs through addDataHome.
     */
    public static boolean isAddDataHome = false;

    public static final String TAG = "home";

    /**
     * 3 columns on a tablet, 2 otherwise; header rows span all of them and image cells one.
     */
    private int spanCount;
    /**
     * Gutter in pixels around image cells, used by ItemSpacingDecoration.
     */
    private final static int spacing = Tools.dpToPx(8);
    /**
     * Number of header rows ahead of the first image cell: 0 before the first load, then 4, or 6
     * when the more-themes rows are present. Ad placement and cell spacing both count from it.
     */
    private int otherNum = 0;

    private FileDownloader fileDownloader;

    /**
     * Entries picked for the recommended row, matched against image names and saved as JSON in
     * GameConfigUtil.RECOMMEND so loadData can restore them.
     */
    private List<String> easyList = new ArrayList<>();

    public IndexHomeNewFragment() {
        spanCount = Tools.isPad() ? 3 : 2;
        fileDownloader = FileDownloader.getInstance();
    }

    /**
     * update() calls this again when type is still null; a missing bundle leaves type unchanged.
     */
    private void initArgument() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
        }
    }

    @Override
    protected void onInitTitleBar(BaseTitleBar titleBar) {

    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.index_home_fragment_layout, null);
    }

    @Override
    protected void onInitValue(Bundle savedInstanceState) {
        initArgument();
    }

    @Override
    protected void onInitView(View rootView) {
        // Binding must come first, since every following line uses the bound views.
        ButterKnife.bind(this, rootView);

        // initAdapter later casts the layout manager set up here to GridLayoutManager to install
        // its span lookup.
        recyclerViewHome.toGridView(spanCount);
        recyclerViewHome.addItemDecoration(new ItemSpacingDecoration());

        // Each adapter is given one of the shared final lists; reloads clear and refill those
        // lists in place and then notify, never replacing them.
        recommendAdapter = new RecommendAdapter(recommendList, R.layout.index_activity_reco_item_layout);
        recommendAdapter.setOnItemClickListener(new RecommendClickListener());

        homeAdapter = new IndexHomeNewAdapter(homeInfoList, -1);
        homeAdapter.setOnItemClickListener(new HomeClickListener());
        topAdapter = new IndexTopAdapter(imageGroupList);
        topAdapter.setOnItemClickListener(new TopClickListener());
        themeMoreAdapter = new ThemeMoreAdapter(imageGroupMoreList, R.layout.index_home_fragment_theme_more_item_layout);
        themeMoreAdapter.setOnItemClickListener(new ThemeMoreClickListener());

        refreshLayout.setHeaderView(new RefreshView(context));
        refreshLayout.setFooterView(new RefreshFootView(context));
        // A pull starts the update check; CheckUpdateCallback completes the refresh whichever way
        // the check ends.
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        refreshLayout.setEnableKeepRefreshView(true);
        refreshLayout.setDisableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterDrawerStyle(true);
        refreshLayout.setResistanceOfFooter(2.0F);
        refreshLayout.setDurationOfBackToKeepFooter(800);

        // Shown later by ResLoadListener.onStopUpdate for users without a subscription.
        superFansDialog = new SuperFansDialog(activity);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onLoadData() {
        // Database reads run on an IO thread; initAdapter follows on the UI thread once the lists
        // are filled, so the first attach already has data.
        RxJavaUtil.runOnIOToUI(new RxJavaUtil.RxTask<Object>() {
            @Override
            public void onIOThread() {
                // An update that ended before this first load left isAddDataHome set: addDataHome
                // adds its rows to the release lists, then loads. loadData alone would clear the
                // flag without them, and the update's broadcast would then find nothing to do.
                if (isAddDataHome) {
                    addDataHome();
                } else {
                    loadData();
                }
            }

            @Override
            public void onUIThread() {
                initAdapter();
            }
        });
    }

    private void initAdapter() {
        // The subscription flag decides whether the top strip and the home list are wrapped with
        // native ads. It is read on each call, but a wrapper, once built, is kept and reused.
        boolean isSubscribe = GameConfigUtil.IS_SUBSCRIBE.value();
        if (isSubscribe) {
            homeAdapter.setTopAdapter(topAdapter);
        } else {
            if (nativeAdWrapAdapterTop == null) {
                int width = TopBannerUtil.getWidth();
                int height = TopBannerUtil.getHeight(width);
                // The banner cell gets TopBannerUtil's width and the height derived from that
                // width.
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(width, height);
                nativeAdWrapAdapterTop = new NativeAdWrapAdapter.Builder(activity, topAdapter, R.layout.app_ad_layout).topBanner()
                        .adLayoutParams(params).create();
            }
            homeAdapter.setTopAdapter(nativeAdWrapAdapterTop);
        }
        if (isSubscribe) {
            recyclerViewHome.setAdapter(homeAdapter);
        } else {
            if (nativeAdWrapAdapterHome == null) {
                NativeAdWrapAdapter.Builder builder = new NativeAdWrapAdapter.Builder(activity, homeAdapter, R.layout.app_ad_list_item_layout);
                // Ads start no earlier than position 6. Since otherNum is 0, 4 or 6, this yields 6
                // in every case; with 4 header rows, ads begin two cells into the images.
                int startOffset = otherNum < 6 ? 6 : otherNum;
                nativeAdWrapAdapterHome = builder.startOffset(startOffset).create();
            }
            recyclerViewHome.setAdapter(nativeAdWrapAdapterHome);
        }
        // The nested row adapters are handed to homeAdapter on every call, then all four adapters
        // are told to redraw.
        homeAdapter.setRecoAdapter(recommendAdapter);
        homeAdapter.setAdapterThemeMore(themeMoreAdapter);
        topAdapter.notifyDataSetChanged();
        recommendAdapter.notifyDataSetChanged();
        themeMoreAdapter.notifyDataSetChanged();
        homeAdapter.notifyDataSetChanged();
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerViewHome.getLayoutManager();
        // Header rows return their spanSize (spanCount) and fill a whole row; image cells return
        // 1. Ad positions and out-of-range positions fall through to 1.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (nativeAdWrapAdapterHome != null) {
                    if (!nativeAdWrapAdapterHome.isAd(position)) {
                        // The wrapper inserts ads, so its positions are mapped back to
                        // homeInfoList indices first; a negative result is rejected by the range
                        // check.
                        int index = nativeAdWrapAdapterHome.toChildAdapterPosition(position);
                        if (index >= 0 && index < homeInfoList.size()) {
                            return homeInfoList.get(index).spanSize;
                        }
                    }
                } else {
                    if (position >= 0 && position < homeInfoList.size()) {
                        return homeInfoList.get(position).spanSize;
                    }
                }
                return 1;
            }
        });
    }

    /**
     * Runs on a background thread, from onLoadData or addDataHome. The order matters: top groups
     * must load before the header rows, because their count decides whether the more-themes rows
     * exist. otherNum must also be read before image rows are appended.
     */
    private void loadData() {
        // Holding the list's own lock for the whole rebuild keeps updateHome and onVideo from
        // walking a half-built list.
        synchronized (homeInfoList) {
            //更新首页图片是否已使用
            ResLoopHelper.update(context, () -> {
                List<ResLoopHelper.Info> infoList = new ArrayList<>();
                List<TbImageObj> tbImageObjs = TbImageDAO.getImages();
                HashSet<String> set = TbGameConfigDAO.getGameConfigNameSet();
                if (tbImageObjs != null) {
                    for (TbImageObj tbImageObj : tbImageObjs) {
                        if (tbImageObj.groupCode.equals("0000-0000-0000-0000")
                                && set.contains(tbImageObj.code)) {
                            ResLoopHelper.Info info = new ResLoopHelper.Info();
                            info.setCode(tbImageObj.code);
                            info.setUsed(true);
                            infoList.add(info);
                        }
                    }
                }
                return infoList;
            });

            // Restores the saved recommend list. easyList stays empty when nothing has been stored.
            String easyJson = GameConfigUtil.RECOMMEND.value();
            if (easyJson != null)
                easyList = new Gson().fromJson(easyJson, new TypeToken<List<String>>() {
                }.getType());

            // Both requests count as served by this rebuild, so both flags are cleared before it
            // starts.
            isUpdateHome = false;
            isAddDataHome = false;
            loadTopData();
            // Header rows: viewType 0, 2 and 4 carry no title, 1 is a title row, and all span the
            // full width. Image cells (viewType 3) are appended in loadListData.
            homeInfoList.clear();
            homeInfoList.add(new IndexHomeInfo(0, spanCount));
            homeInfoList.add(new IndexHomeInfo(1, spanCount,
                    getString(R.string.index_list_title_recommend)));
            homeInfoList.add(new IndexHomeInfo(2, spanCount));
            // Tested on the full group count; loadThemeMoreData trims imageGroupList to 5, so both
            // tests must run before it.
            if (imageGroupList.size() >= 7) {
                homeInfoList.add(new IndexHomeInfo(1, spanCount,
                        getString(R.string.index_list_title_theme_more)
                ).setSubTitle(getString(R.string.index_list_title_theme_more_more)));
                homeInfoList.add(new IndexHomeInfo(4, spanCount));
            }
            homeInfoList.add(new IndexHomeInfo(1, spanCount,
                    getString(R.string.index_list_title_page)));
            // 4 here, or 6 with the more-themes title and row.
            otherNum = homeInfoList.size();

            if (imageGroupList.size() >= 7) {
                loadThemeMoreData();
            }
            loadListData();
        }
    }

    private void loadListData() {
        // Cleared again because loadListData is the last step of a rebuild.
        isAddDataHome = false;
        List<Long> showAts = new ArrayList<>();
        // ResLoopHelper picks the entries to show now; ResLoadListener writes the lock types and
        // times it changes back to the image table and inserts the copies it asks for.
        List<ResLoopHelper.Info> infos = ResLoopHelper.loadData(context, new ResLoadListener());
        // Keyed by code so each image row is tested with one lookup.
        HashMap<String, ResLoopHelper.Info> infoHashMap = ResLoopHelper.toHashMap(infos);

        List<TbImageObj> tbImageObjs = TbImageDAO.getImages();
        if (tbImageObjs != null) {
            // The picks are redone when LoopUtil.loop returns true for the COMMENT key with a
            // one-week interval (604800000 ms), or when nothing was restored.
            if (LoopUtil.loop(LoopUtil.Key.COMMENT, 7 * 24 * 60 * 60 * 1000L) || easyList.isEmpty()) {
                easyList.clear();
                // Five random draws from infos, each storing the Info code; a repeated draw adds a
                // duplicate. With infos empty, Math.random() * 0 gives index 0, which fails the
                // range check, so easyList stays empty.
                for (int i = 0; i < 5; i++) {
                    int index = (int) (Math.random() * infos.size());
                    if (index >= 0 && index < infos.size()) {
                        ResLoopHelper.Info info = infos.get(index);
                        easyList.add(info.getCode());
                    }
                }
                // Saved so the next loadData restores the same picks.
                GameConfigUtil.RECOMMEND.value(new Gson().toJson(easyList));
            }
            // Counts the "new" tags handed out so far.
            int easyAddNum = 0;
            for (TbImageObj tbImageObj : tbImageObjs) {
                // An image becomes a cell when ResLoopHelper returned its code or easyList holds
                // its name, and it is in the "0000-0000-0000-0000" group or easyList holds its
                // name; a name in easyList thus passes both tests.
                if ((infoHashMap.containsKey(tbImageObj.code) || easyList.contains(tbImageObj.name))
                        && (tbImageObj.groupCode.equals("0000-0000-0000-0000") || easyList.contains(tbImageObj.name))) {
                    IndexHomeInfo info = new IndexHomeInfo(3, 1);
                    IndexImageInfo imageInfo = new IndexImageInfo();
                    String name = imageInfo.name = tbImageObj.name;
                    // No tag for easyList names, nor once 6 tags exist unless version > 1.
                    // Example: eight version-1 images in a row get tags on the first six only,
                    // while a later version-2 image still gets one.
                    if (!(tbImageObj.version > 1 || easyAddNum < 6) || easyList.contains(name)) {
                        imageInfo.tag = null;
                    } else {
                        if (!showAts.contains(tbImageObj.showAt))
                            showAts.add(tbImageObj.showAt);
                        imageInfo.tag = getStringById(R.string.index_list_item_new_tag);
                        easyAddNum++;
                    }
                    imageInfo.isMoreLayer = tbImageObj.layerNum > 1;
                    updateListConfig(tbImageObj, imageInfo);
                    info.imageInfo = imageInfo;
                    this.homeInfoList.add(info);
                }
            }
        }

        // Moves easy cells out of the grid into the recommended row. Walking from the end lets
        // remove(i) leave unvisited indices intact, and add(0, ...) keeps grid order. Every easy
        // cell is removed, but only the last five in grid order are kept: with seven, the first
        // two are dropped.
        List<IndexImageInfo> list = new ArrayList<>();
        for (int i = homeInfoList.size() - 1; i >= 0; i--) {
            IndexHomeInfo info = homeInfoList.get(i);
            if (info.viewType == 3 && info.imageInfo.isEasy) {
                if (list.size() < 5) {
                    list.add(0, info.imageInfo);
                }
                homeInfoList.remove(i);
            }
        }
        // Orders by position in easyList. indexOf gives -1 for a name not listed exactly (for
        // example one with a "_new" suffix, which isEasy ignores), so such items sort first.
        Collections.sort(list, (o1, o2) -> {
            int t1 = easyList.indexOf(o1.name);
            int t2 = easyList.indexOf(o2.name);
            return Integer.compare(t1, t2);
        });
        recommendList.clear();
        recommendList.addAll(list);
    }

    /**
     * Requires size >= 7. Moves every group after the fifth into imageGroupMoreList. For example,
     * with 9 groups, indices 8, 7, 6, 5 are removed in that order and reversed to 5, 6, 7, 8,
     * leaving 0 to 4 in the top strip. The mode list is locked first, then the group list.
     */
    private void loadThemeMoreData() {
        synchronized (imageGroupMoreList) {
            synchronized (imageGroupList) {
                imageGroupMoreList.clear();
                int size = imageGroupList.size();
                if (size >= 7) {
                    int moreNum = size - 5;
                    for (int i = 1; i <= moreNum; i++) {
                        TbImageGroupObj imageGroupObj = imageGroupList.get(size - i);
                        imageGroupMoreList.add(imageGroupObj);
                        // Removing from the tail leaves lower indices unchanged, so get(size - i)
                        // and remove(size - i) address the same element.
                        imageGroupList.remove(size - i);
                    }
                    Collections.reverse(imageGroupMoreList);
                }
            }
        }
    }

    private void loadTopData() {
        synchronized (imageGroupList) {
            imageGroupList.clear();
            // The listener stores each group's new show time from ResLoopHelper in the group
            // table.
            List<ResLoopHelper.Info> infos = ResLoopHelper.loadDataTheme(context, infoList -> {
                for (ResLoopHelper.Info info : infoList) {
                    TbImageGroupDAO.change(info.getCode(), info.getShowTimeNow());
                }
            });
            HashMap<String, ResLoopHelper.Info> infoHashMap = ResLoopHelper.toHashMap(infos);
            List<TbImageGroupObj> imageGroupObjs = TbImageGroupDAO.getImageGroups();
            // A group is kept only when ResLoopHelper returned its code and at least one image
            // belongs to it; table order is preserved.
            if (imageGroupObjs != null && imageGroupObjs.size() > 0) {
                for (TbImageGroupObj imageGroupObj : imageGroupObjs) {
                    List<TbImageObj> tbImageObjs = TbImageDAO.getImageGroupsByGroupCode(imageGroupObj.code);
                    if (infoHashMap.containsKey(imageGroupObj.code) && tbImageObjs.size() > 0) {
                        imageGroupList.add(imageGroupObj);
                    }
                }
            }
        }
    }

    /**
     * Fills a cell's display and access fields from the image row and, when one exists, its saved
     * game config; updateItem reuses it after a game has changed that config.
     */
    private void updateListConfig(TbImageObj tbImageObj, IndexImageInfo imageInfo) {
        String imagePath = tbImageObj.getPath();
        TbGameConfigObj gameConfigObj = TbGameConfigDAO.getGameConfigByImgCode(tbImageObj.code);
        imageInfo.imageCode = tbImageObj.code;
        // No saved config: show the image's own index picture, with -1 marking no background type
        // or color.
        if (gameConfigObj == null) {
            imageInfo.imagePath = tbImageObj.indexPath;
            imageInfo.bgType = -1;
            imageInfo.bgColor = -1;
        } else {
            imageInfo.imagePath = gameConfigObj.indexPath;
            imageInfo.configCode = gameConfigObj.code;
            imageInfo.bgType = gameConfigObj.bgType;
            // A color string that Color.parseColor rejects leaves bgColor at whatever it already
            // held.
            try {
                imageInfo.bgColor = Color.parseColor(gameConfigObj.bgColor);
            } catch (Exception e) {

            }

        }
        // path is always the image's own file, even when a config supplies the preview picture.
        imageInfo.path = imagePath;
        // Type 0 counts as free and type 2 as unlockable by video, the same codes
        // ResLoadListener.onChange writes.
        imageInfo.isFree = tbImageObj.getType() == 0;
        imageInfo.canVideo = tbImageObj.type == 2;
        if (easyList != null) {
            // Matched with "_new" stripped, so a copy named "abc_new" counts as easy when easyList
            // holds "abc".
            imageInfo.isEasy = easyList.contains(tbImageObj.name.replace("_new", ""));
        }
        boolean isSubscribe = GameConfigUtil.IS_SUBSCRIBE.value();
        // A subscription unlocks every image, as does state 1 on the row.
        imageInfo.isBuy = tbImageObj.state == 1 || isSubscribe;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the update helper and stops each adapter's loading as the fragment is
        // destroyed.
        GameResUpdateUtil.dispose();
        homeAdapter.stopLoad();
        topAdapter.stopLoad();
        recommendAdapter.stopLoad();
        themeMoreAdapter.stopLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once a click listener has created subDialog, it gets onAdClosed on every resume, whether
        // or not an ad was shown.
        if (subDialog != null) {
            subDialog.onAdClosed();
        }
    }

    @Override
    public boolean update() {
        // false means nothing was done: onInitView has not built the adapters yet.
        if (homeAdapter == null) {
            return false;
        }
        if (type == null) {
            initArgument();
        }
        // Each step does nothing unless its own static flag is set.
        updateHome();
        addDataHome();
        return true;
    }

    @Override
    public void updateAll() {
        if (homeAdapter != null)
            homeAdapter.notifyDataSetChanged();
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    private void addDataHome() {
        // Acts only when isAddDataHome is set; loadData clears it, so a repeated call does nothing
        // until the flag is raised again.
        if (isAddDataHome) {
            // The listener feeds ResLoopHelper starting Info lists built from the database, before
            // loadData asks it what to show.
            ResLoopHelper.prepare(context, new ResLoopHelper.OnPrepareListener() {
                @NotNull
                @Override
                public List<ResLoopHelper.Info> onPreFirst() {
                    List<ResLoopHelper.Info> infoList = new ArrayList<>();
                    List<TbImageObj> tbImageObjs = TbImageDAO.getImages();
                    HashSet<String> set = TbGameConfigDAO.getGameConfigNameSet();
                    if (tbImageObjs != null) {
                        for (TbImageObj tbImageObj : tbImageObjs) {
                            // Only images in the "0000-0000-0000-0000" group enter the loop.
                            if (tbImageObj.groupCode.equals("0000-0000-0000-0000")) {
                                ResLoopHelper.Info info = new ResLoopHelper.Info();
                                info.setCode(tbImageObj.code);
                                // Shown once showAt is not in the future; used when a saved game
                                // config carries the image's code.
                                info.setShowed(tbImageObj.showAt <= System.currentTimeMillis());
                                info.setUsed(set.contains(tbImageObj.code));
                                info.setShowTimeBase(tbImageObj.showAt);
                                // Types 0, 1 and 2 become FREE, VIP and VIDEO; any other type
                                // leaves the Info's default lock type.
                                switch (tbImageObj.type) {
                                    case 0:
                                        info.setLockType(ResLoopHelper.LockType.FREE);
                                        break;
                                    case 1:
                                        info.setLockType(ResLoopHelper.LockType.VIP);
                                        break;
                                    case 2:
                                        info.setLockType(ResLoopHelper.LockType.VIDEO);
                                        break;
                                }
                                infoList.add(info);
                            }
                        }
                    }
                    return infoList;
                }

                @NotNull
                @Override
                public List<ResLoopHelper.Info> onPreFirstTheme() {
                    List<ResLoopHelper.Info> infoList = new ArrayList<>();
                    List<TbImageGroupObj> groupObjList = TbImageGroupDAO.getImageGroups();
                    // Every group enters, counted as shown once updatedAt is not in the future.
                    for (TbImageGroupObj groupObj : groupObjList) {
                        ResLoopHelper.Info info = new ResLoopHelper.Info();
                        info.setCode(groupObj.code);
                        info.setShowed(groupObj.updatedAt <= System.currentTimeMillis());
                        info.setShowTimeBase(groupObj.updatedAt);
                        infoList.add(info);
                    }
                    return infoList;
                }

                @Override
                public void onPreOnLine(@NotNull Function1<? super List<ResLoopHelper.Info>, Unit> next) {
                    // The online variants pass the same database lists straight on to next.
                    next.invoke(onPreFirst());
                }

                @Override
                public void onPreOnLineTheme(@NotNull Function1<? super List<ResLoopHelper.Info>, Unit> next) {
                    next.invoke(onPreFirstTheme());
                }
            });
            // Rebuilds every list and clears isAddDataHome.
            loadData();
            // Posted to the fragment's handler rather than run inline, because onLoadData calls
            // this on an IO thread.
            handler.post(() -> {
                topAdapter.notifyDataSetChanged();
                homeAdapter.notifyDataSetChanged();
                recommendAdapter.notifyDataSetChanged();
            });
        }
    }

    private void updateHome() {
        // The flag is consumed even when no code is set or no item matches; updateHomeCode is
        // cleared only on a match.
        if (isUpdateHome) {
            isUpdateHome = false;
            if (updateHomeCode == null)
                return;
            // The recommended row is searched first, then the grid; only the first matching item
            // is refreshed.
            synchronized (recommendList) {
                int index = 0;
                for (IndexImageInfo info : recommendList) {
                    String code = info.imageCode;
                    if (code != null && code.equals(updateHomeCode)) {
                        updateItem(info);

                        // removeUrl gets imagePath as updateItem has just set it, before the
                        // position is redrawn.
                        recommendAdapter.removeUrl(info.imagePath);
                        recommendAdapter.notifyItemChanged(index);
                        updateHomeCode = null;
                        return;
                    }
                    index++;
                }
            }

            // index counts every row, headers included, so it is the position in homeAdapter's own
            // list.
            int index = 0;
            synchronized (homeInfoList) {
                for (IndexHomeInfo item : homeInfoList) {
                    if (item.viewType == 3) {
                        IndexImageInfo info = item.imageInfo;
                        String code = info.imageCode;
                        if (code != null && code.equals(updateHomeCode)) {
                            updateItem(info);
                            homeAdapter.removeUrl(info.imagePath);
                            homeAdapter.notifyItemChanged(index);
                            updateHomeCode = null;
                            return;
                        }
                    }
                    index++;
                }
            }
        }
    }

    private void toGameActivity(String configCode, String path, String imageCode) {
        // The first game goes to CourseActivity; both screens receive the same three extras.
        if (GameConfigUtil.IS_FIRST_GAME.value()) {
            startActivity(CourseActivity.class, new String[]{"code", "path", "imageCode"}, configCode, path, imageCode);
        } else {
            startActivity(GameActivity.class, new String[]{"code", "path", "imageCode"}, configCode, path, imageCode);
        }
    }

    private void updateItem(IndexImageInfo info) {
        // Reloads the image row by code; if the row is gone, the item keeps its old fields.
        TbImageObj tbImageObj = TbImageDAO.getImageByCode(info.imageCode);
        if (tbImageObj != null) {
            updateListConfig(tbImageObj, info);
        }
    }

    private class HomeClickListener implements BaseRecyclerAdapter.OnItemClickListener<BaseRecyclerView.BaseViewHolder, IndexHomeInfo> {

        /**
         * Home and recommend listeners both create the shared dialogs lazily, so whichever is
         * built first makes them and the other reuses them.
         */
        HomeClickListener() {
            genuineAdvantage();
            if (indexBeginDialog == null) {
                indexBeginDialog = new IndexBeginDialog(context);
                indexBeginDialog.setOnDialogListener(new BeginDialogListener());
            }
            if (subDialog == null) {
                subDialog = new SubDialog(context);
                subDialog.setOnSubDialogListener(new SubDialogListener());
            }
        }

        @Override
        public void onItemClick(@NonNull BaseRecyclerView.BaseViewHolder holder, @NonNull IndexHomeInfo info, int position) {
            if (Tools.cantOnclik())
                return;
            // Only image cells and title rows react; with type null, image taps are ignored.
            if (type != null && info.viewType == 3) {
                IndexImageInfo imageInfo = info.imageInfo;
                // A picture file not yet on disk is downloaded to its path instead of opening
                // anything; a later tap takes the play path.
                if (FileUtil.exists(imageInfo.path)) {
                    boolean isSub = GameConfigUtil.IS_SUBSCRIBE.value();
                    // Free, bought or subscribed items play, but only when type equals TAG.
                    if (imageInfo.isFree || imageInfo.isBuy || isSub) {

                        if (type.equals(TAG)) {
                            String configCode = imageInfo.configCode;
                            // With no config, or one no longer in the table, a fresh game starts
                            // under a random UUID code; an existing config opens the start dialog
                            // instead.
                            if (configCode == null || TbGameConfigDAO.getGameConfigByCode(configCode) == null) {
                                IndexFragment.isAddDataWork = true;
                                TbImageObj tbImageObj = TbImageDAO.getImageByCode(imageInfo.imageCode);
                                if (tbImageObj != null) {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("name", tbImageObj.name);
                                    MobclickAgent.onEventValue(context, getStringById(R.string.umeng_RES_GAME_NUM), map, 1);
                                }
                                toGameActivity(UUID.randomUUID().toString(), imageInfo.path, imageInfo.imageCode);
                                // Both flags ask the work screens to reload.
                                IndexWorkFragment.isAddDataWork = true;
                                IndexFragment.isAddDataWork = true;
                            } else {
                                indexBeginDialog.initData(type, configCode, imageInfo.path, imageInfo.imageCode);
                                indexBeginDialog.show();
                            }
                        }
                    } else {
                        // Locked items: those unlockable by video open subDialog; others log a
                        // click event and open SubscribeActivity with request code 2001.
                        if (imageInfo.canVideo) {
                            subDialog.initData(imageInfo.imageCode);
                            subDialog.show();
                        } else {
                            Map<String, String> map = new HashMap<>();
                            map.put("name", imageInfo.name);
                            map.put("type", "直接进入");
                            MobclickAgent.onEventValue(context, getStringById(R.string.umeng_SUB_CLICK_TAG), map, 1);
                            startActivityForResult(SubscribeActivity.class, 2001);
                        }
                    }
                } else {
                    String url = AppConstantUtil.getUrlTjHome(imageInfo.name);
                    fileDownloader.download(url, imageInfo.path);
                }
            } else if (info.viewType == 1) {
                // Only the more-themes title, recognized by its subtitle text, opens the theme
                // list.
                if (getString(R.string.index_list_title_theme_more_more).equalsIgnoreCase(info.subTitle)) {
                    IndexHomeNewFragment.this.startActivity(IndexThemeListActivity.class);
                }
            }
        }
    }

    private class RecommendClickListener implements BaseRecyclerAdapter.OnItemClickListener<RecommendAdapter.Holder, IndexImageInfo> {

        RecommendClickListener() {
            genuineAdvantage();
            if (indexBeginDialog == null) {
                indexBeginDialog = new IndexBeginDialog(context);
                indexBeginDialog.setOnDialogListener(new BeginDialogListener());
            }
            if (subDialog == null) {
                subDialog = new SubDialog(context);
                subDialog.setOnSubDialogListener(new SubDialogListener());
            }
        }

        @Override
        public void onItemClick(@NonNull RecommendAdapter.Holder holder, @NonNull IndexImageInfo info, int position) {
            if (Tools.cantOnclik())
                return;
            if (type == null)
                return;

            // Same rules as image taps in the grid, except there is no check that the picture file
            // exists.
            boolean isSub = GameConfigUtil.IS_SUBSCRIBE.value();
            if (info.isFree || info.isBuy || isSub) {
                if (type.equals(TAG)) {
                    String configCode = info.configCode;
                    if (configCode == null || TbGameConfigDAO.getGameConfigByCode(configCode) == null) {
                        IndexFragment.isAddDataWork = true;
                        TbImageObj tbImageObj = TbImageDAO.getImageByCode(info.imageCode);
                        if (tbImageObj != null) {
                            Map<String, String> map = new HashMap<>();
                            map.put("name", tbImageObj.name);
                            MobclickAgent.onEventValue(context, getStringById(R.string.umeng_RES_GAME_NUM), map, 1);
                        }
                        toGameActivity(UUID.randomUUID().toString(), info.path, info.imageCode);
                        IndexWorkFragment.isAddDataWork = true;
                        IndexFragment.isAddDataWork = true;
                    } else {
                        indexBeginDialog.initData(type, configCode, info.path, info.imageCode);
                        indexBeginDialog.show();
                    }
                }
            } else {
                if (info.canVideo) {
                    subDialog.initData(info.imageCode);
                    subDialog.show();
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("name", info.name);
                    map.put("type", "直接进入");
                    MobclickAgent.onEventValue(context, getStringById(R.string.umeng_SUB_CLICK_TAG), map, 1);
                    startActivityForResult(SubscribeActivity.class, 2001);
                }
            }
        }
    }

    private class TopClickListener implements BaseRecyclerAdapter.OnItemClickListener<IndexTopAdapter.Holder, TbImageGroupObj> {

        public TopClickListener() {
            genuineAdvantage();
        }

        @Override
        public void onItemClick(@NonNull IndexTopAdapter.Holder holder, @NonNull TbImageGroupObj imageGroupObj, int position) {
            if (Tools.cantOnclik()) {
                return;
            }
            // Group taps open IndexThemeActivity with the group code, as do taps in the
            // more-themes row.
            IndexHomeNewFragment.this.startActivity(IndexThemeActivity.class, new String[]{"code"}, imageGroupObj.code);
        }
    }

    private class ThemeMoreClickListener implements BaseRecyclerAdapter.OnItemClickListener<ThemeMoreAdapter.Holder, TbImageGroupObj> {

        public ThemeMoreClickListener() {
            genuineAdvantage();
        }

        @Override
        public void onItemClick(@NonNull ThemeMoreAdapter.Holder holder, @NonNull TbImageGroupObj imageGroupObj, int position) {
            if (Tools.cantOnclik()) {
                return;
            }
            IndexHomeNewFragment.this.startActivity(IndexThemeActivity.class, new String[]{"code"}, imageGroupObj.code);
        }
    }

    private class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildLayoutPosition(view);
            // Counted in adapter positions, so ad cells are included when the home wrapper exists.
            int size = nativeAdWrapAdapterHome == null ? homeInfoList.size() : nativeAdWrapAdapterHome.getItemCount();
            // Made relative to the first image cell; header rows come out negative and get no
            // offsets.
            position = position - otherNum;
            if (position >= 0) {

                // Edge columns get a full gutter outside and half inside, so with spacing s two
                // neighbours meet at s/2 + s/2 = s, the same as the outer edges. The middle case
                // occurs only with 3 columns.
                if (position % spanCount == 0) {
                    outRect.left = spacing;
                    outRect.right = spacing / 2;

                } else if (position % spanCount == spanCount - 1) {
                    outRect.left = spacing / 2;
                    outRect.right = spacing;
                } else {
                    outRect.left = spacing / 2;
                    outRect.right = spacing / 2;
                }

                // The first row gets a full top gutter and the last row a full bottom one.
                // Example: spanCount 2, otherNum 6, size 20 give relative positions 0 to 13; 20 -
                // 2 - 6 = 12, so 12 and 13 form the last row.
                if (position < spanCount) {
                    outRect.top = spacing;
                    outRect.bottom = spacing / 2;
                } else if (position >= size - spanCount - otherNum) {
                    outRect.top = spacing / 2;
                    outRect.bottom = spacing;
                } else {
                    outRect.top = spacing / 2;
                    outRect.bottom = spacing / 2;
                }
            }

        }
    }

    private class BeginDialogListener implements IndexBeginDialog.OnDialogListener {

        public BeginDialogListener() {
            genuineAdvantage();
        }

        @Override
        public void onNext(final int workType, String code, String path, final String imageCode) {
            // Logs the play event with the image name when the row still exists.
            TbImageObj tbImageObj = TbImageDAO.getImageByCode(imageCode);
            if (tbImageObj != null) {
                Map<String, String> map = new HashMap<>();
                map.put("name", tbImageObj.name);
                MobclickAgent.onEventValue(context, getStringById(R.string.umeng_RES_GAME_NUM), map, 1);
            }
            // Makes this fragment's next update() refresh that image; IndexFragment is handed the
            // config code the same way.
            IndexHomeNewFragment.isUpdateHome = true;
            IndexHomeNewFragment.updateHomeCode = imageCode;
            IndexFragment.isUpdateWork = true;
            IndexFragment.updateWorkCode = code;
            toGameActivity(code, path, imageCode);
        }

        @Override
        public void onShare(String code) {
            IndexHomeNewFragment.this.startActivity(ShareActivity.class, new String[]{"code"}, code);
        }

        @Override
        public void onDel(String code) {
        }

        @Override
        public void onNew(String code, String path, String imageCode) {

        }
    }

    private class SubDialogListener implements SubDialog.OnSubDialogListener {

        @Override
        public void onVideo(String code) {
            // Searches the grid first, then the recommended row; the first item with the code is
            // marked bought, redrawn and opened as a new game. Items moved into the recommended
            // row are no longer in the grid, so only the second loop finds them.
            synchronized (homeInfoList) {
                int index = 0;
                for (IndexHomeInfo item : homeInfoList) {
                    if (item.viewType == 3) {
                        IndexImageInfo info = item.imageInfo;
                        if (info != null) {
                            String imageCode = info.imageCode;
                            if (imageCode != null && imageCode.equals(code)) {
                                info.isBuy = true;
                                updateItem(info);
                                homeAdapter.notifyItemChanged(index);
                                toGameActivity(UUID.randomUUID().toString(), info.path, info.imageCode);
                                IndexWorkFragment.isAddDataWork = true;
                                IndexFragment.isAddDataWork = true;
                                return;
                            }
                        }
                    }
                    index++;
                }
            }

            synchronized (recommendList) {
                int index = 0;
                for (IndexImageInfo info : recommendList) {
                    String imageCode = info.imageCode;
                    if (imageCode != null && imageCode.equals(code)) {
                        info.isBuy = true;
                        updateItem(info);
                        recommendAdapter.notifyItemChanged(index);
                        toGameActivity(UUID.randomUUID().toString(), info.path, info.imageCode);
                        IndexWorkFragment.isAddDataWork = true;
                        IndexFragment.isAddDataWork = true;
                        return;
                    }
                    index++;
                }
            }
        }
    }

    private class ResLoadListener implements ResLoopHelper.OnLoadDataListener {

        @Override
        public void onChange(@NotNull List<ResLoopHelper.Info> infoList) {
            for (ResLoopHelper.Info info : infoList) {
                // Lock types go back to the table as 0 free, 1 VIP, 2 video, the codes
                // updateListConfig reads.
                switch (info.getLockType()) {
                    case FREE:
                        TbImageDAO.change(info.getCode(), 0, info.getShowTimeNow());
                        break;
                    case VIP:
                        TbImageDAO.change(info.getCode(), 1, info.getShowTimeNow());
                        break;
                    case VIDEO:
                        TbImageDAO.change(info.getCode(), 2, info.getShowTimeNow());
                        break;
                }
            }
        }

        @Override
        public void onCopy(@NotNull List<ResLoopHelper.Info> infoList) {
            // Inserts copies in one transaction: each code with "_new" removed names the source
            // row, which is saved again under the new code with showAt set to now. Example:
            // "abc_new" copies row "abc"; a code without "_new" looks up its own row.
            try {
                SQLiteDatabase sqLiteDatabase = TJDataBaseHelper.create(BaseApplication.getContext()).getDatabase();
                sqLiteDatabase.beginTransaction();
                for (ResLoopHelper.Info info : infoList) {
                    String imageCode = info.getCode();
                    if (imageCode != null) {
                        String sourceImageCode = imageCode.replace("_new", "");
                        TbImageObj tbImageObj = TbImageDAO.getImageByCode(sourceImageCode);
                        if (tbImageObj != null) {
                            tbImageObj.code = imageCode;
                            tbImageObj.showAt = System.currentTimeMillis();
                            TbImageDAO.addImage(tbImageObj);
                        }
                    }
                }
                sqLiteDatabase.setTransactionSuccessful();
                sqLiteDatabase.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStopUpdate() {
            TbImageDAO.changeToVideo();
            // changeToVideo runs on the calling thread; the dialog is posted to handler because
            // showing it touches views.
            handler.post(this::showSuperFansDialogIfNotSubscribed);
        }

        private void showSuperFansDialogIfNotSubscribed() {
            boolean isSubscribe = GameConfigUtil.IS_SUBSCRIBE.value();
            if (!isSubscribe) {
                superFansDialog.show();
            }
        }
    }

    //包名不符时退出
    private static void genuineAdvantage() {
        // Each click and dialog listener calls this from its constructor, so the check runs when
        // onInitView builds them; a null package name skips the exit.
        String packageName = BaseApplication.getContext().getPackageName();
        if (packageName != null
                && !packageName.equals("com.colors.by.number.no.diamond")) {
            System.exit(-1);
        }
    }
}
