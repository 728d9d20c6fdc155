/*
 * Home-screen adapter that renders two row layouts chosen by each LayoutInfo's layoutType: type 0
 * inflates a top banner holding a ViewPagerRecyclerView, and any other type inflates a grid list.
 * The nested adapters and the list click listener are stored on this adapter and attached when a
 * holder initialises, or at once if the inner view already exists. The list's scroll state moves
 * between the live layout manager and savedState: it is saved when the list row is recycled and
 * restored on the next bind.
 */
package com.ixtafen.color.crystal.tinting.adapter;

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
import com.ixtafen.color.crystal.tinting.model.IndexImageInfo;
import com.ixtafen.color.crystal.tinting.ui.ViewPagerRecyclerView;
import com.tjbaobao.framework.base.BaseRecyclerAdapter;
import com.tjbaobao.framework.ui.BaseRecyclerView;
import com.tjbaobao.framework.utils.Tools;

import java.util.List;

public class IndexHomeAdapter extends BaseRecyclerAdapter<BaseRecyclerView.BaseViewHolder, IndexHomeAdapter.LayoutInfo> {
    /**
     * Static, so all instances share it; set to 3 on tablets and 2 otherwise, both in the
     * constructor and each time a list holder initialises.
     */
    private static int spanCount;
    private static final int spacing = Tools.dpToPx(8);
    /**
     * Scroll state held while no list row is bound; it is only read when layoutManager is null.
     */
    private Parcelable savedState;
    private RecyclerView.Adapter adapterList, adapterTop;

    private BaseRecyclerAdapter.OnItemClickListener<IndexListAdapter.Holder, IndexImageInfo> onItemClickListenerList;
    private BaseRecyclerView<IndexListAdapter.Holder, IndexImageInfo> recyclerViewList;
    /**
     * Layout manager of the currently bound list row, or null after that row is recycled, which
     * makes getListSavedState fall back to savedState.
     */
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerViewTop;

    public IndexHomeAdapter(List<LayoutInfo> list, int layoutId) {
        super(list, layoutId);
        spanCount = Tools.isPad() ? 3 : 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes straight from the item; onCreateViewHolder treats 0 as the top banner and
        // every other value as the list.
        return infoList.get(position).layoutType;
    }

    /**
     * Prefers live state from the bound list's layout manager, otherwise returns the last stored
     * savedState, which may be null before any recycle or set call.
     */
    @Nullable
    public Parcelable getListSavedState() {
        if (layoutManager != null) {
            return layoutManager.onSaveInstanceState();
        }
        return savedState;
    }


    /**
     * Before the list row has initialised, the adapter is only stored and gets attached later in
     * ListHolder.onInitView.
     */
    public void setListAdapter(RecyclerView.Adapter adapter) {
        adapterList = adapter;
        if (recyclerViewList != null) {
            recyclerViewList.setAdapter(adapterList);
        }
    }

    public void setListSavedState(@Nullable Parcelable savedState) {
        this.savedState = savedState;
    }

    /**
     * Before the banner row has initialised, the adapter is only stored and gets attached later in
     * TopBannerHolder.onInitView.
     */
    public void setTopAdapter(RecyclerView.Adapter adapter) {
        adapterTop = adapter;
        if (recyclerViewTop != null) {
            recyclerViewTop.setAdapter(adapterTop);
        }
    }

    /**
     * Holders are built in onCreateViewHolder, which this class overrides, so this returns null.
     */
    @Override
    public BaseRecyclerView.BaseViewHolder onGetHolder(View view, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerView.BaseViewHolder viewHolder, @NonNull LayoutInfo info, int position) {
        // Banner rows need no per-bind work, since their adapter is attached once in onInitView.
        if (viewHolder instanceof ListHolder) {
            ListHolder holder = (ListHolder) viewHolder;
            // Restoring happens before layoutManager is replaced, so on a first bind, when it is
            // null, the state comes from savedState.
            holder.recyclerView.getLayoutManager().onRestoreInstanceState(getListSavedState());
            this.layoutManager = holder.recyclerView.getLayoutManager();
        }
    }

    /**
     * Row descriptor whose layoutType is read by getItemViewType; 0 selects the banner layout.
     */
    public class LayoutInfo {
        int layoutType;

        public LayoutInfo(int layoutType) {
            this.layoutType = layoutType;
        }
    }

    @NonNull
    @Override
    public BaseRecyclerView.BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_home_fragment_top_layout, parent, false);
            return new TopBannerHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_home_fragment_list_layout, parent, false);
        return new ListHolder(view);
    }

    @Override
    public void onViewRecycled(@NonNull BaseRecyclerView.BaseViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof ListHolder) {
            // Clearing layoutManager first makes later reads fall back to the state saved on the
            // next line from this row's layout manager.
            layoutManager = null;
            savedState = ((ListHolder) holder).recyclerView.getLayoutManager().onSaveInstanceState();
        }
    }

    public class TopBannerHolder extends BaseRecyclerView.BaseViewHolder {
        @BindView(R.id.recyclerViewTop)
        ViewPagerRecyclerView recyclerView;

        TopBannerHolder(View view) {
            super(view);
        }

        @Override
        public void onInitView(View view) {
            ButterKnife.bind(this, view);
            if (adapterTop != null) {
                recyclerView.setAdapter(adapterTop);
            }
            // Kept so a later setTopAdapter can attach its adapter directly to this view.
            recyclerViewTop = recyclerView;
        }
    }


    public class ListHolder extends BaseRecyclerView.BaseViewHolder {
        @BindView(R.id.recyclerViewList)
        BaseRecyclerView<IndexListAdapter.Holder, IndexImageInfo> recyclerView;
        @BindView(R.id.tv_pager)
        View tv_pager;

        ListHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onInitView(View view) {
            ButterKnife.bind(this, view);
            tv_pager.setVisibility(View.VISIBLE);
            // Recomputed on each list holder, so the grid gets 3 columns on tablets and 2 on
            // phones.
            spanCount = Tools.isPad() ? 3 : 2;
            recyclerView.toGridView(spanCount);
            recyclerView.addGridAverageCenterDecoration(spacing, spacing);

            if (adapterList != null) {
                recyclerView.setAdapter(adapterList);
            }
            if (onItemClickListenerList != null) {
                recyclerView.setOnItemClickListener(onItemClickListenerList);
            }
            // Kept so a later setListAdapter can attach its adapter directly to this view.
            recyclerViewList = recyclerView;
        }
    }

}
