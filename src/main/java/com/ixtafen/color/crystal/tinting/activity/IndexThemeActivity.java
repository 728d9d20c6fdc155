/*
 * Shows one picture group as a grid of picture tiles and routes each tap to a play, unlock,
 * subscribe or download action. onInitView binds the views and builds the adapter and click
 * listener, and that listener creates the dialogs. It also styles the collapsing header from the
 * group record. onLoadData then fills imageInfoList from the database off the main thread, and the
 * adapter is set up through handler. updateHomeConfig turns each stored image row, plus any saved
 * game config, into the tile flags the click handler reads. On resume, static flags and
 * updateThemePosition pick one tile to reload, and a completed share unlocks the whole group.
 */
package com.ixtafen.color.crystal.tinting.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.adapter.IndexHomeNewAdapter;
import com.ixtafen.color.crystal.tinting.adapter.IndexListAdapter;
import com.ixtafen.color.crystal.tinting.base.AppActivity;
import com.ixtafen.color.crystal.tinting.database.dao.TbGameConfigDAO;
import com.ixtafen.color.crystal.tinting.database.dao.TbImageDAO;
import com.ixtafen.color.crystal.tinting.database.dao.TbImageGroupDAO;
import com.ixtafen.color.crystal.tinting.database.obj.TbGameConfigObj;
import com.ixtafen.color.crystal.tinting.database.obj.TbImageGroupObj;
import com.ixtafen.color.crystal.tinting.database.obj.TbImageObj;
import com.ixtafen.color.crystal.tinting.dialog.IndexBeginDialog;
import com.ixtafen.color.crystal.tinting.dialog.SubDialog;
import com.ixtafen.color.crystal.tinting.dialog.ThemeLockShareDialog;
import com.ixtafen.color.crystal.tinting.dialog.UnLockOkDialog;
import com.ixtafen.color.crystal.tinting.model.IndexHomeInfo;
import com.ixtafen.color.crystal.tinting.model.IndexImageInfo;
import com.ixtafen.color.crystal.tinting.utils.AppConstantUtil;
import com.ixtafen.color.crystal.tinting.utils.GameConfigUtil;
import com.ixtafen.color.crystal.tinting.utils.LangUtils;
import com.ixtafen.color.crystal.tinting.utils.RxJavaUtil;
import com.ixtafen.nativead.NativeAdWrapAdapter;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.tjbaobao.framework.base.BaseApplication;
import com.tjbaobao.framework.base.BaseRecyclerAdapter;
import com.tjbaobao.framework.ui.BaseRecyclerView;
import com.tjbaobao.framework.utils.FileDownloader;
import com.tjbaobao.framework.utils.FileUtil;
import com.tjbaobao.framework.utils.ImageDownloader;
import com.tjbaobao.framework.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexThemeActivity extends AppActivity {
    /**
     * Grid gap in pixels, used as both the horizontal and vertical spacing in onInitView.
     */
    private static final int spacing = Tools.dpToPx(8);
    /**
     * Code of a picture whose tile must be reloaded on the next onResume; updateHome reads it only
     * while isUpdateTheme is true and clears it once a matching tile is found.
     */
    public static String updateThemeCode = null;
    public static boolean isUpdateTheme = false;
    @BindView(R.id.recyclerView)
    BaseRecyclerView<IndexListAdapter.Holder, IndexImageInfo> recyclerView;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.ll_index)
    View llIndex;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.collapsingToolbarLayout)
    CollapsingToolbarLayout collapsingToolbarLayout;

    private IndexHomeNewAdapter adapter;
    private FileDownloader fileDownloader;
    /**
     * Shared between the IO-thread load and main-thread handlers, so it is a synchronized list and
     * bulk work also locks on it.
     */
    private final List<IndexHomeInfo> imageInfoList;
    private IndexBeginDialog indexBeginDialog;
    private SubDialog subDialog;
    private ImageDownloader imageDownloader;
    private String imageGroupCode;
    private ThemeLockShareDialog themeLockShareDialog;
    private BeginDialogListener onDialogListener;
    /**
     * List position of the last tile that opened the begin dialog, a new game or the video dialog;
     * -1 means none, and updateHome resets it after reloading that tile.
     */
    private int updateThemePosition = -1;
    /**
     * Collects Facebook SDK results; the share dialog registers on it and onActivityResult feeds
     * it.
     */
    private CallbackManager fbCallbackMgr;

    public IndexThemeActivity() {
        fileDownloader = FileDownloader.getInstance();
        imageInfoList = Collections.synchronizedList(new ArrayList<IndexHomeInfo>());
        imageDownloader = ImageDownloader.getInstance();
        themeLockShareDialog = null;
        onDialogListener = new BeginDialogListener();
        fbCallbackMgr = CallbackManager.Factory.create();
    }

    /**
     * Forwarding to fbCallbackMgr is what lets the share dialog's registered callback receive its
     * result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 处理FB结果
        fbCallbackMgr.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // indexBeginDialog is created by the ItemClickListener constructor during onInitView, so
        // it is set here; a still-open dialog is dismissed before the references are dropped.
        if (indexBeginDialog.isShowing()) {
            indexBeginDialog.dismiss();
        }
        indexBeginDialog = null;
        themeLockShareDialog = null;
        subDialog = null;
        // Stops pending header and tile loads before the downloader reference is cleared;
        // adapter.stopLoad is called for the adapter's own loading.
        imageDownloader.stop();
        imageDownloader = null;
        onDialogListener = null;
        adapter.stopLoad();
    }

    @Override
    protected void onInitValues(Bundle savedInstanceState) {
        super.onInitValues(savedInstanceState);
        // Group code from the launching intent's "code" extra; every database query in this
        // activity is keyed by it.
        imageGroupCode = getIntent().getStringExtra("code");
        isShowInADResume = false;
    }

    @Override
    protected void onInitView() {
        setContentView(R.layout.index_theme_activity_layout);
        ButterKnife.bind(this);
        // Constructing ItemClickListener below also creates indexBeginDialog and subDialog, so the
        // dialogs exist only after this method runs.
        adapter = new IndexHomeNewAdapter(imageInfoList, -1);
        int spanCount;
        // Three columns on tablets, two otherwise.
        if (Tools.isPad()) {
            spanCount = 3;
        } else {
            spanCount = 2;
        }
        recyclerView.toGridView(spanCount);
        recyclerView.addGridAverageCenterDecoration(spacing, spacing);
        adapter.setOnItemClickListener(new ItemClickListener());
        setSupportActionBar(toolbar);
        final ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowTitleEnabled(false);
        }
        TbImageGroupObj imageGroup = TbImageGroupDAO.getImageGroup(imageGroupCode);
        if (imageGroup != null) {
            // bgColor is parsed as a colour string and used for both the header background and the
            // collapsed toolbar scrim.
            llIndex.setBackgroundColor(Color.parseColor(imageGroup.getBgColor()));
            imageDownloader.load(imageGroup.img, ivImage);
            collapsingToolbarLayout.setContentScrimColor(Color.parseColor(imageGroup.getBgColor()));
            String laName = "";
            Locale locale = BaseApplication.getContext().getResources().getConfiguration().locale;
            // Picks the key for the localised title: result 1 gives "zh", result 0 gives "zh_TW",
            // any other result uses the system locale's language code such as "fr".
            if (1 == LangUtils.selectFirstLanguage(BaseApplication.getContext())) {
                laName = "zh";
            } else if (LangUtils.selectFirstLanguage(BaseApplication.getContext()) == 0) {
                laName = "zh_TW";
            } else {
                laName = locale.getLanguage();
            }
            JSONObject languageObj;
            try {
                // nameLanguage is a JSON object mapping those keys to titles; with no matching key
                // the plain name is shown with underscores turned into spaces, e.g. "Blue_Sea"
                // becomes "Blue Sea", while a parse failure shows the name unchanged.
                languageObj = new JSONObject(imageGroup.nameLanguage);
                if (languageObj.has(laName)) {
                    collapsingToolbarLayout.setTitle(languageObj.getString(laName));
                } else {
                    collapsingToolbarLayout.setTitle(imageGroup.getName().replace("_", " "));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                collapsingToolbarLayout.setTitle(imageGroup.getName());
            } catch (Exception e) {
                collapsingToolbarLayout.setTitle(imageGroup.getName());
            }
        }
    }

    @Override
    protected void onLoadData() {
        // Hands this activity to IndexThemeIoTask on an IO thread so the database reads stay off
        // the main thread.
        RxJavaUtil.runOnIOThread(new IndexThemeIoTask(this));
    }

    /**
     * Rebuilds the tile list, one entry per image row of the group, then posts adapter setup to
     * the main thread through handler; holding the list lock keeps onVideo from iterating while
     * entries are replaced.
     */
    void loadImageInfos() {
        synchronized (imageInfoList) {
            imageInfoList.clear();
            List<TbImageObj> infoList = TbImageDAO.getImageGroupsByGroupCode(imageGroupCode);
            if (infoList != null) {
                for (TbImageObj imageObj : infoList) {
                    IndexHomeInfo homeInfo = new IndexHomeInfo(3, 1);
                    IndexImageInfo imageInfo = new IndexImageInfo();
                    // A tile is multi-layer when its image row has more than one layer.
                    imageInfo.isMoreLayer = imageObj.layerNum > 1;
                    updateHomeConfig(imageObj, imageInfo);
                    homeInfo.imageInfo = imageInfo;
                    imageInfoList.add(homeInfo);
                }
            }
            handler.post(() -> {
                // Subscribers get the plain adapter; others get it wrapped by NativeAdWrapAdapter
                // with the ad item layout. The adapter is set anew each time this runs.
                if ((boolean) GameConfigUtil.IS_SUBSCRIBE.value()) {
                    recyclerView.setAdapter((RecyclerView.Adapter) adapter);
                } else {
                    NativeAdWrapAdapter wrapAdapter = new NativeAdWrapAdapter.Builder(getActivity(), adapter,
                            R.layout.app_ad_list_item_layout).create();
                    recyclerView.setAdapter(wrapAdapter);
                }
                adapter.notifyDataSetChanged();
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button closes the activity; every menu item is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }


    /**
     * The values map to the keys by position: configCode goes to "code", path to "path" and
     * imageCode to "imageCode". Callers pass a fresh UUID for new work or a config code to
     * continue saved work.
     */
    private void toGameActivity(String configCode, String path, String imageCode) {
        // The analytics event is sent only when the image row exists; navigation below happens
        // either way.
        TbImageObj info = TbImageDAO.getImageByCode(imageCode);
        if (info != null) {
            Map<String, String> map = new HashMap<>();
            map.put("name", info.name);
            map.put("type", "图组");
            MobclickAgent.onEventValue(getActivity(), getStringById(R.string.umeng_RES_GAME_NUM), map, 1);
        }
        // While IS_FIRST_GAME is set, the same extras go to CourseActivity instead of
        // GameActivity.
        if (GameConfigUtil.IS_FIRST_GAME.value()) {
            startActivity(CourseActivity.class, new String[]{"code", "path", "imageCode"}, configCode, path, imageCode);
        } else {
            startActivity(GameActivity.class, new String[]{"code", "path", "imageCode"}, configCode, path, imageCode);
        }
    }

    @Override
    protected void onResume() {
        // update runs before the share check, so a pending single-tile refresh is applied before
        // any whole-group unlock.
        super.onResume();
        update();
        // When the reused share dialog has isShare set, the flag is cleared first so the unlock
        // dialog shows once for each time it is set.
        if (themeLockShareDialog != null && themeLockShareDialog.isShare) {
            themeLockShareDialog.isShare = false;
            UnLockOkDialog unLockOkDialog = new UnLockOkDialog(getActivity()) {
                @Override
                public void onDismiss() {
                    super.onDismiss();
                    // Sets state 1 for every image in the group, so the rebuild below yields isBuy
                    // true for each tile, because updateHomeConfig maps state 1 to isBuy.
                    TbImageDAO.changeStateByGroup(imageGroupCode, 1);
                    imageInfoList.clear();
                    List<TbImageObj> infoList = TbImageDAO.getImageGroupsByGroupCode(imageGroupCode);
                    if (infoList != null) {
                        for (TbImageObj imageObj : infoList) {
                            IndexHomeInfo homeInfo = new IndexHomeInfo(3, 1);
                            IndexImageInfo imageInfo = new IndexImageInfo();
                            imageInfo.isMoreLayer = imageObj.layerNum > 1;
                            updateHomeConfig(imageObj, imageInfo);
                            homeInfo.imageInfo = imageInfo;
                            imageInfoList.add(homeInfo);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            };
            unLockOkDialog.show();
        }
        if (subDialog != null) {
            // Lets subDialog act on the return to this activity through its onAdClosed hook.
            subDialog.onAdClosed();
        }
    }

    /**
     * Public wrapper around updateHome; updateAll instead redraws every tile without reloading any
     * data.
     */
    public void update() {
        updateHome();
    }

    public void updateAll() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing unless isUpdateTheme is set. The stored position is tried first if it is inside
     * the adapter's count; otherwise the tile whose imageCode equals updateThemeCode is searched,
     * counting i over every entry so it matches the list index passed to notifyItemChanged.
     */
    private void updateHome() {
        if (isUpdateTheme) {
            if (updateThemePosition != -1 && updateThemePosition < adapter.getItemCount()) {
                IndexHomeInfo homeInfo = imageInfoList.get(updateThemePosition);
                if (homeInfo.viewType == 3) {
                    IndexImageInfo imageInfo = homeInfo.imageInfo;
                    updateItem(imageInfo);
                    // imagePath here is the value updateItem just wrote, the saved work's index
                    // image when a game config exists, and that path goes to adapter.removeUrl
                    // before the tile is redrawn.
                    adapter.removeUrl(imageInfo.imagePath);
                    adapter.notifyItemChanged(updateThemePosition);
                    updateThemePosition = -1;
                }
            } else if (updateThemeCode != null) {
                if (imageInfoList != null) {
                    int i = 0;
                    for (IndexHomeInfo homeInfo : imageInfoList) {
                        IndexImageInfo info = homeInfo.imageInfo;
                        if (info.imageCode != null && info.imageCode.equals(updateThemeCode)) {
                            updateItem(info);
                            adapter.removeUrl(info.imagePath);
                            adapter.notifyItemChanged(i);
                            updateThemeCode = null;
                            break;
                        }
                        i++;
                    }
                }
            }
        }
    }

    /**
     * If the image row is no longer in the database, the tile keeps its old values.
     */
    private void updateItem(IndexImageInfo info) {
        TbImageObj imageObj = TbImageDAO.getImageByCode(info.imageCode);
        if (imageObj != null) {
            updateHomeConfig(imageObj, info);
        }
    }

    /**
     * With a saved game config the tile shows the config's index image and carries its code,
     * bgType and bgColor; without one it shows the image row's index image and those three fields
     * are left as they were.
     */
    private void updateHomeConfig(TbImageObj imageObj, IndexImageInfo info) {
        String path = imageObj.getPath();
        TbGameConfigObj gameConfigObj = TbGameConfigDAO.getGameConfigByImgCode(imageObj.code);
        info.imageCode = imageObj.code;
        if (gameConfigObj == null) {
            info.imagePath = imageObj.indexPath;
        } else {
            info.imagePath = gameConfigObj.indexPath;
            info.configCode = gameConfigObj.code;
            info.bgType = gameConfigObj.bgType;
            try {
                // An unparsable colour string leaves bgColor at its previous value.
                info.bgColor = Color.parseColor(gameConfigObj.bgColor);
            } catch (Exception e) {
            }
        }
        // Flags come from the row's type: 3 locked, 2 unlockable by video, 0 free; isBuy is true
        // only for state 1. Example: type 3 with state 1 is locked yet bought, so a tap still
        // opens it.
        info.isLock = imageObj.type == 3;
        info.lockType = imageObj.lockType;
        info.imageCode = imageObj.code;
        info.path = path;
        info.isFree = imageObj.getType() == 0;
        info.canVideo = imageObj.type == 2;
        info.isBuy = imageObj.state == 1;
        info.name = imageObj.name;
    }

    /**
     * 点击Item，跳出选择界面
     */
    private class ItemClickListener implements BaseRecyclerAdapter.OnItemClickListener<BaseRecyclerView.BaseViewHolder, IndexHomeInfo> {

        /**
         * The dialogs are built here, and onInitView creates this listener once, so each dialog
         * exists once per activity.
         */
        ItemClickListener() {
            // 初始化onClick的Dialog
            indexBeginDialog = new IndexBeginDialog(getActivity());
            indexBeginDialog.setOnDialogListener(onDialogListener);
            subDialog = new SubDialog(getActivity());
            subDialog.setOnSubDialogListener(new SubDialogListener());
        }

        @Override
        public void onItemClick(@NonNull BaseRecyclerView.BaseViewHolder holder, @NonNull IndexHomeInfo data, int position) {
            // Returns early when Tools.cantOnclik() reports true, ignoring the tap.
            if (Tools.cantOnclik()) {
                return;
            }
            if (data.viewType == 3) {
                IndexImageInfo imageInfo = data.imageInfo;
                // A tile whose picture file is missing only starts a download of that file to
                // imageInfo.path; the tap does nothing else.
                if (FileUtil.exists(imageInfo.path)) {
                    boolean isSubscribe = (boolean) GameConfigUtil.IS_SUBSCRIBE.value();
                    // Playable when free, bought, or the user is subscribed and the tile is not
                    // locked, so a subscription alone does not open locked tiles.
                    if (imageInfo.isFree || imageInfo.isBuy || (isSubscribe && !imageInfo.isLock)) {
                        updateThemePosition = position;
                        String configCode = imageInfo.configCode;
                        // A config that is still stored opens indexBeginDialog to choose how to
                        // continue; otherwise a new work starts with a random UUID as its config
                        // code, and the works list is flagged to add it.
                        if (configCode != null && TbGameConfigDAO.getGameConfigByCode(configCode) != null) {
                            indexBeginDialog.initData("home", configCode, imageInfo.path, imageInfo.imageCode);
                            indexBeginDialog.show();
                        } else {
                            IndexFragment.isAddDataWork = true;
                            toGameActivity(UUID.randomUUID().toString(), imageInfo.path, imageInfo.imageCode);
                        }
                    } else {
                        // Not playable: video-unlockable tiles open subDialog, locked tiles with
                        // lock type "share" open the share dialog, locked tiles with any other
                        // lock type do nothing, and the rest go to SubscribeActivity with request
                        // code 2001.
                        if (imageInfo.canVideo) {
                            subDialog.initData(imageInfo.imageCode);
                            subDialog.show();
                            updateThemePosition = position;
                        } else {
                            if (imageInfo.isLock && imageInfo.lockType != null) {
                                if ("share".equals(imageInfo.lockType)) {
                                    // The share dialog is built once and reused, so its isShare
                                    // flag survives for onResume to read.
                                    if (themeLockShareDialog == null) {
                                        themeLockShareDialog = new ThemeLockShareDialog(getActivity()) {
                                            @Override
                                            public void onShareFb() {
                                                ShareLinkContent content = new ShareLinkContent.Builder()
                                                        .setContentUrl(Uri.parse("https://app.example/share"))
                                                        .setShareHashtag(new ShareHashtag.Builder()
                                                                .setHashtag("#No_Diamond").build())
                                                        .setQuote("No.Diamond")
                                                        .build();
                                                // Registering on fbCallbackMgr routes the dialog's
                                                // result through onActivityResult; all three
                                                // callbacks here are empty.
                                                FacebookDialogBase facebookDialogBase = new ShareDialog(getActivity());
                                                // 放入回调管理
                                                facebookDialogBase.registerCallback(fbCallbackMgr, new FacebookCallback<Sharer.Result>() {
                                                    @Override
                                                    public void onSuccess(Sharer.Result result) {
                                                    }

                                                    @Override
                                                    public void onCancel() {
                                                    }

                                                    @Override
                                                    public void onError(FacebookException error) {
                                                    }
                                                });
                                                facebookDialogBase.show(content);
                                            }
                                        };
                                    }
                                    themeLockShareDialog.show();
                                }
                            } else {
                                startActivityForResult(SubscribeActivity.class, 2001);
                            }
                        }
                    }
                } else {
                    String url = AppConstantUtil.getUrlTjHome(imageInfo.name);
                    fileDownloader.download(url, imageInfo.path);
                }
            }
        }
    }

    /**
     * Handles choices from indexBeginDialog; onNew and onDel do nothing in this activity.
     */
    private class BeginDialogListener implements IndexBeginDialog.OnDialogListener {

        @Override
        public void onNext(int type, String configCode, String path, String imageCode) {
            // Flags the home to refresh this picture and the works list this config when they are
            // shown again. path is passed on as the "path" extra.
            IndexHomeNewFragment.isUpdateHome = true;
            IndexHomeNewFragment.updateHomeCode = imageCode;
            IndexFragment.isUpdateWork = true;
            IndexFragment.updateWorkCode = configCode;
            toGameActivity(configCode, path, imageCode);
        }

        @Override
        public void onShare(String code) {
            // Opens ShareActivity with the config code as its "code" extra.
            startActivity(ShareActivity.class, new String[]{"code"}, code);
        }

        @Override
        public void onNew(String code, String path, String imageCode) {

        }

        @Override
        public void onDel(String code) {

        }


    }

    // 看完视频后解锁图片并进入游戏
    private class SubDialogListener implements SubDialog.OnSubDialogListener {

        @Override
        public void onVideo(String imgCode) {
            // Runs under the list lock, as loadImageInfos does. Only the first tile with a
            // matching imageCode is marked bought, reloaded from the database, redrawn at its list
            // index and opened as a new work with a random UUID.
            synchronized (imageInfoList) {
                int i = 0;
                for (IndexHomeInfo homeInfo : imageInfoList) {
                    if (homeInfo.viewType == 3) {
                        IndexImageInfo info = homeInfo.imageInfo;
                        if (info.imageCode != null && info.imageCode.equals(imgCode)) {
                            info.isBuy = true;
                            updateItem(info);
                            adapter.notifyItemChanged(i);
                            toGameActivity(UUID.randomUUID().toString(), info.path, info.imageCode);
                            break;
                        }
                    }
                    i++;
                }
            }
        }
    }
}
