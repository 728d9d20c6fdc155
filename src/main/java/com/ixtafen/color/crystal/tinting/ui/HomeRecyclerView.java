/*
 * A BaseRecyclerView for IndexHomeAdapter.LayoutInfo items; its three constructors and its state
 * save and restore overrides only pass through to the superclass.
 */
package com.ixtafen.color.crystal.tinting.ui;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.ixtafen.color.crystal.tinting.adapter.IndexHomeAdapter;
import com.tjbaobao.framework.ui.BaseRecyclerView;

public class HomeRecyclerView extends BaseRecyclerView<BaseRecyclerView.BaseViewHolder, IndexHomeAdapter.LayoutInfo> {

    public HomeRecyclerView(Context context) {
        super(context);
    }

    public HomeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Saving and restoring add no fields of their own, so the restored state is exactly what the
     * superclass saved.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }
}
