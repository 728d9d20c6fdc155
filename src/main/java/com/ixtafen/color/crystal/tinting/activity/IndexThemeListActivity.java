/*
 * Shows a vertical list of theme groups and opens one when it is tapped. onInitView builds the
 * adapter over imageGroupList and sets it on the list, wrapped in a top-banner ad adapter unless
 * the user is subscribed. onLoadData builds the rows on an IO thread from the groups that
 * ResLoopHelper reports and that hold at least one image. It then swaps them into imageGroupList
 * on the UI thread and notifies the adapter.
 */
package com.ixtafen.color.crystal.tinting.activity;

import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.adapter.IndexTopAdapter;
import com.ixtafen.color.crystal.tinting.base.AppActivity;
import com.ixtafen.color.crystal.tinting.database.dao.TbImageDAO;
import com.ixtafen.color.crystal.tinting.database.dao.TbImageGroupDAO;
import com.ixtafen.color.crystal.tinting.database.obj.TbImageGroupObj;
import com.ixtafen.color.crystal.tinting.utils.GameConfigUtil;
import com.ixtafen.color.crystal.tinting.utils.ResLoopHelper;
import com.ixtafen.color.crystal.tinting.utils.RxJavaUtil;
import com.ixtafen.color.crystal.tinting.utils.TopBannerUtil;
import com.ixtafen.nativead.NativeAdWrapAdapter;
import com.tjbaobao.framework.base.BaseItemDecoration;
import com.tjbaobao.framework.base.BaseRecyclerAdapter;
import com.tjbaobao.framework.ui.BaseRecyclerView;
import com.tjbaobao.framework.utils.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

public class IndexThemeListActivity extends AppActivity {
    /**
     * Backing list handed to IndexTopAdapter, so the adapter sees any change to it; this class
     * writes it only inside onUIThread, while holding its own lock.
     */
    private final List<TbImageGroupObj> imageGroupList = Collections.synchronizedList(new ArrayList<>());
    @BindView(R.id.recyclerView)
    BaseRecyclerView<IndexTopAdapter.Holder, TbImageGroupObj> recyclerView;
    @BindView(R.id.refreshLayout)
    SmoothRefreshLayout refreshLayout;
    private IndexTopAdapter indexTopAdapter;
    private NativeAdWrapAdapter nativeAdWrapAdapterTop;

    @Override
    protected void onInitView() {
        setContentView(R.layout.index_theme_list_layout);
        ButterKnife.bind(this);
        indexTopAdapter = new IndexTopAdapter(imageGroupList);
        indexTopAdapter.setOnItemClickListener(new ThemeItemClickListener());

        recyclerView.toListView();
        recyclerView.addItemDecoration(BaseItemDecoration.getLineVerticalDecoration(Tools.dpToPx(14)));

        // The config value is cast to Boolean, so it must hold a Boolean here; subscribers get the
        // bare adapter and everyone else gets it wrapped with an ad row.
        if ((Boolean) GameConfigUtil.IS_SUBSCRIBE.value()) {
            recyclerView.setAdapter(indexTopAdapter);
        } else {
            // Builds the ad wrapper once per activity instance and reuses it on any later call.
            if (nativeAdWrapAdapterTop == null) {

                int width = TopBannerUtil.getWidth();
                // The banner height is derived from its width, so the ad row keeps the size
                // TopBannerUtil defines for that width.
                RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(width, TopBannerUtil.getHeight(width));
                nativeAdWrapAdapterTop = new NativeAdWrapAdapter.Builder(getActivity(), indexTopAdapter, R.layout.app_ad_layout)
                        .topBanner()
                        .adLayoutParams(lp)
                        .create();
            }
            recyclerView.setAdapter(nativeAdWrapAdapterTop);
        }


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackClick());

        refreshLayout.setDisableLoadMore(false);
        refreshLayout.setMode(1);
        refreshLayout.setDurationToClose(550);
        // Overshoot curve for the spring-back of the refresh layout
        Interpolator interpolator = new Interpolator() {
            @Override
            public float getInterpolation(float t) {
                // With s = t - 1 the curve is 0 at t = 0 and 1 at t = 1, but it overshoots in
                // between: at t = 0.8, s = -0.2 gives 0.04 * (1.7 - 0.54) + 1 ≈ 1.046.
                float shifted = t - 1f;
                return (float) (shifted * shifted * (shifted * 2.7 + 1.7) + 1.0);
            }
        };
        refreshLayout.setSpringInterpolator(interpolator);
    }

    private void onBackClick() {
        finish();
    }

    @Override
    protected void onLoadData() {
        RxJavaUtil.runOnIOToUI(new RxJavaUtil.RxTask<Object>() {
            private final List<TbImageGroupObj> loadedList = new ArrayList<>();

            @Override
            public void onIOThread() {
                // The rows are built in a separate list, so the adapter keeps reading the old
                // contents until onUIThread swaps the new ones in.
                synchronized (loadedList) {
                    loadedList.clear();
                    // The callback writes each theme's current show time back to its group row.
                    // The returned infos are then keyed by code, so the loop below can test each
                    // group in constant time.
                    List<ResLoopHelper.Info> infos = ResLoopHelper.loadDataTheme(getActivity(), infoList -> updateShowTimes(infoList));
                    HashMap<String, ResLoopHelper.Info> infoHashMap = ResLoopHelper.toHashMap(infos);
                    List<TbImageGroupObj> imageGroups = TbImageGroupDAO.getImageGroups();
                    if (imageGroups != null && imageGroups.size() > 0) {
                        for (TbImageGroupObj obj : imageGroups) {
                            List<?> imageObjs = TbImageDAO.getImageGroupsByGroupCode(obj.code);
                            // A group is kept only if ResLoopHelper returned an info for its code
                            // and the image table holds at least one image for it; groups that
                            // fail either test are left out of the list.
                            if (infoHashMap.containsKey(obj.code) && imageObjs.size() > 0) {
                                loadedList.add(obj);
                            }
                        }
                    }
                }
            }

            private void updateShowTimes(List<ResLoopHelper.Info> infoList) {
                for (ResLoopHelper.Info info : infoList) {
                    TbImageGroupDAO.change(info.getCode(), info.getShowTimeNow());
                }
            }

            @Override
            public void onUIThread() {
                // Takes the adapter list's lock before the loaded list's, and the list is cleared
                // and refilled inside that lock, so no other synchronized access can observe it
                // half-filled.
                synchronized (imageGroupList) {
                    imageGroupList.clear();
                    synchronized (loadedList) {
                        imageGroupList.addAll(loadedList);
                    }
                }
                indexTopAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the adapter's loading once the activity is torn down.
        indexTopAdapter.stopLoad();
    }


    private class ThemeItemClickListener implements BaseRecyclerAdapter.OnItemClickListener<IndexTopAdapter.Holder, TbImageGroupObj> {
        @Override
        public void onItemClick(@NonNull IndexTopAdapter.Holder helper, @NonNull TbImageGroupObj data, int position) {
            // Opens the theme screen with this group's code as the "code" extra.
            startActivity(IndexThemeActivity.class, new String[]{"code"}, data.code);
        }
    }

}
