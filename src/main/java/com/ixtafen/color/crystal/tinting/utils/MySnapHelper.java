package com.ixtafen.color.crystal.tinting.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

// Snaps items to the start (left) edge instead of the center.
public class MySnapHelper extends LinearSnapHelper {

    private OrientationHelper mHorizontalHelper;
    /**
     * Distance from the start edge of the given view to the start of the layout's content area.
     *
     * @param targetView The view to measure.
     * @param helper     The helper.
     * @return The distance to scroll so the view is aligned to the start.
     */
    private int distanceToStart(View targetView, OrientationHelper helper) {
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(
            @NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // out[1] is never set, so vertical scrolling never snaps.
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }
        return out;
    }

    /**
     * Return the child view that is currently closest to the start of this parent.
     *
     * @param layoutManager The {@link RecyclerView.LayoutManager} to query for scrolling state.
     * @param helper        The relevant {@link OrientationHelper} for the attached {@link RecyclerView.LayoutManager}.
     * @return The child view that is currently closest to the start of this parent.
     */
    private View findStartView(RecyclerView.LayoutManager layoutManager,
                               OrientationHelper helper) {
        if(layoutManager instanceof LinearLayoutManager) {
            int firstChild = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            int lastChild = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();

            if (firstChild == RecyclerView.NO_POSITION) {
                return null;
            }

            // When the last item is visible, it becomes the snap target, so the end of the list
            // stays reachable rather than snapping back to an earlier item.
            if (lastChild == layoutManager.getItemCount() - 1) { // 最后一个
                return layoutManager.findViewByPosition(lastChild);
            }

            View child = layoutManager.findViewByPosition(firstChild);
            //达到可划过中间位置
            if (helper.getDecoratedEnd(child) >= helper.getDecoratedMeasurement(child) / 2
                    && helper.getDecoratedEnd(child) > 0) {
                return child;
            } else {
                return layoutManager.findViewByPosition(firstChild + 1);
            }

        }
        // Layout managers other than LinearLayoutManager fall back to the parent's centre
        // snapping.
        return super.findSnapView(layoutManager);
    }
    @NonNull
    private OrientationHelper getHorizontalHelper(
            @NonNull RecyclerView.LayoutManager layoutManager) {
        // Created once for the first layout manager seen and reused on every later call.
        if (mHorizontalHelper == null) {
            mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return mHorizontalHelper;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {

        return findStartView(layoutManager, getHorizontalHelper(layoutManager));
    }


}
