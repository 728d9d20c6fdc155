// Replacement for the com.tjbaobao.framework class BaseItemDecoration, written from the app's callers.
package com.tjbaobao.framework.base;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A gap between the items of a linear list (not before the first one). */
public class BaseItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final boolean horizontal;

    private BaseItemDecoration(int spacing, boolean horizontal) {
        this.spacing = spacing;
        this.horizontal = horizontal;
    }

    public static BaseItemDecoration getLineHorizontalDecoration(int spacingPx) {
        return new BaseItemDecoration(spacingPx, true);
    }

    public static BaseItemDecoration getLineVerticalDecoration(int spacingPx) {
        return new BaseItemDecoration(spacingPx, false);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            if (horizontal) {
                outRect.left = spacing;
            } else {
                outRect.top = spacing;
            }
        }
    }
}
