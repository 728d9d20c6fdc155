// Replacement for the com.tjbaobao.framework class BaseRecyclerView, written from the app's callers.
package com.tjbaobao.framework.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tjbaobao.framework.base.BaseRecyclerAdapter;

/**
 * RecyclerView with shortcuts for list and grid layouts, an even grid spacing and an item click listener that is
 * handed to whichever BaseRecyclerAdapter is (or later gets) set.
 */
public class BaseRecyclerView<Holder extends BaseRecyclerView.BaseViewHolder, Info> extends RecyclerView {

    private BaseRecyclerAdapter.OnItemClickListener<Holder, Info> itemClickListener;

    public BaseRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public BaseRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (getLayoutManager() == null) {
            toListView();
        }
    }

    public BaseRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, Math.max(defStyleAttr, 0));
        if (getLayoutManager() == null) {
            toListView();
        }
    }

    public void toListView() {
        setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void toListView(int orientation, boolean reverseLayout) {
        setLayoutManager(new LinearLayoutManager(getContext(), orientation, reverseLayout));
    }

    public void toGridView(int spanCount) {
        setLayoutManager(new GridLayoutManager(getContext(), spanCount));
    }

    public void toGridView(int spanCount, int orientation, boolean reverseLayout) {
        setLayoutManager(new GridLayoutManager(getContext(), spanCount, orientation, reverseLayout));
    }

    /** Equal gaps around the cells of a grid, outer edges included: each cell is (width - (span+1)*gap)/span wide. */
    public void addGridAverageCenterDecoration(int hSpacing, int vSpacing) {
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
                if (!(parent.getLayoutManager() instanceof GridLayoutManager)
                        || !(view.getLayoutParams() instanceof GridLayoutManager.LayoutParams)) {
                    return;
                }
                GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
                GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                int span = manager.getSpanCount();
                int index = params.getSpanIndex();
                int size = Math.max(params.getSpanSize(), 1);
                int position = parent.getChildAdapterPosition(view);
                boolean firstLine = position != NO_POSITION && manager.getSpanSizeLookup().getSpanGroupIndex(position, span) == 0;
                if (manager.getOrientation() == VERTICAL) {
                    outRect.set(hSpacing - index * hSpacing / span, firstLine ? vSpacing : 0,
                            (index + size) * hSpacing / span, vSpacing);
                } else {
                    outRect.set(firstLine ? hSpacing : 0, vSpacing - index * vSpacing / span,
                            hSpacing, (index + size) * vSpacing / span);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void setOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener<Holder, Info> listener) {
        itemClickListener = listener;
        if (getAdapter() instanceof BaseRecyclerAdapter) {
            ((BaseRecyclerAdapter<Holder, Info>) getAdapter()).setOnItemClickListener(listener);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter);
        if (itemClickListener != null && adapter instanceof BaseRecyclerAdapter) {
            ((BaseRecyclerAdapter) adapter).setOnItemClickListener(itemClickListener);
        }
    }

    /** Holder whose onInitView runs once, from the constructor. */
    public static abstract class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
            onInitView(itemView);
        }

        public abstract void onInitView(View itemView);
    }
}
