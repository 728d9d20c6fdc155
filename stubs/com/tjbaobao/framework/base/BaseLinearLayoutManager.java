// Replacement for the com.tjbaobao.framework class BaseLinearLayoutManager, written from the app's callers.
package com.tjbaobao.framework.base;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** LinearLayoutManager that survives the "inconsistency detected" IndexOutOfBoundsException of RecyclerView. */
public class BaseLinearLayoutManager extends LinearLayoutManager {

    public BaseLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            android.util.Log.w("BaseLinearLayoutManager", e);
        }
    }
}
