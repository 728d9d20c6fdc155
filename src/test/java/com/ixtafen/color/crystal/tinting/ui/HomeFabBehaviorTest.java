/*
 * Builds the home screen, confirms its floating button carries the scroll-aware behaviour, then
 * makes it visible and sends the home list's nested scrolls of 5, 40 and -40 px, reading the
 * button's visibility after each.
 */
package com.ixtafen.color.crystal.tinting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.activity.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home screen's button carries ScrollAwareFABBehaviorDefault, which the home list's scroll reaches. */
@RunWith(RobolectricTestRunner.class)
public class HomeFabBehaviorTest {

    @Test
    public void homeListScrollHidesAndShowsTheButton() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        FloatingActionButton fab = index.findViewById(R.id.floatingButton);
        assertTrue(((CoordinatorLayout.LayoutParams) fab.getLayoutParams()).getBehavior()
                instanceof ScrollAwareFABBehaviorDefault);
        // Nothing on the home screen shows the button; shown here to watch the behaviour act.
        assertEquals(View.GONE, fab.getVisibility());
        fab.setVisibility(View.VISIBLE);
        RecyclerView list = index.findViewById(R.id.recyclerViewHome);
        // True means the coordinator accepted the vertical nested scroll; otherwise the dispatches
        // below would reach no behaviour.
        assertTrue(list.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL));
        // A 5 px step leaves the button visible, 40 down hides it as INVISIBLE rather than GONE,
        // and 40 back up shows it again.
        list.dispatchNestedScroll(0, 5, 0, 0, null);
        // Runs what the behaviour posts before the visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, fab.getVisibility());
        list.dispatchNestedScroll(0, 40, 0, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, fab.getVisibility());
        list.dispatchNestedScroll(0, -40, 0, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, fab.getVisibility());
    }
}
