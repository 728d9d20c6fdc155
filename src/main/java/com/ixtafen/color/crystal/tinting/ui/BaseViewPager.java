/*
 * ViewPager whose saved state is wrapped in a private Parcelable holder. onSaveInstanceState
 * stores the pager's own state as superState in that holder, and onRestoreInstanceState unwraps
 * the holder before handing its contents to ViewPager, passing any other state through unchanged.
 * The holder writes and reads its three nested parcelables in one fixed order through
 * writeToParcel, its Parcel constructor and CREATOR.
 */
package com.ixtafen.color.crystal.tinting.ui;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tjbaobao.framework.ui.BaseRecyclerView;

public class BaseViewPager extends ViewPager {
    public BaseRecyclerView child1;
    public BaseRecyclerView child2;

    public BaseViewPager(@NonNull Context context) {
        super(context);
    }

    public BaseViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // ViewPager passes any state that is not its own SavedState on to View, which rejects
        // foreign classes, so only the wrapped superState may go up.
        if (state instanceof GalleryRecyclerViewState) {
            GalleryRecyclerViewState customState = (GalleryRecyclerViewState) state;
            super.onRestoreInstanceState(customState.superState);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        GalleryRecyclerViewState galleryRecyclerViewState = new GalleryRecyclerViewState();
        // Only superState is filled here; the other two fields stay null and are written to the
        // parcel as null entries.
        galleryRecyclerViewState.superState = super.onSaveInstanceState();
        return galleryRecyclerViewState;
    }

    private static class GalleryRecyclerViewState implements Parcelable {
        private Parcelable superState;
        private RecyclerView.SavedState recyclerState;
        private ViewPager.SavedState viewPagerState;

        private GalleryRecyclerViewState() {
        }

        private GalleryRecyclerViewState(Parcel in) {
            // Fields are read in the same order writeToParcel writes them; changing one order
            // without the other would assign the values to the wrong fields. The class loader of
            // BaseRecyclerView is used to resolve the nested types.
            superState = in.readParcelable(BaseRecyclerView.class.getClassLoader());
            recyclerState = in.readParcelable(BaseRecyclerView.class.getClassLoader());
            viewPagerState = in.readParcelable(BaseRecyclerView.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeParcelable(superState, flags);
            out.writeParcelable(recyclerState, flags);
            out.writeParcelable(viewPagerState, flags);
        }

        /**
         * Parcel finds this static CREATOR field by reflection when rebuilding the holder from a
         * parcel.
         */
        public static final Parcelable.Creator<GalleryRecyclerViewState> CREATOR = new Parcelable.Creator<GalleryRecyclerViewState>() {
            public GalleryRecyclerViewState createFromParcel(Parcel in) {
                return new GalleryRecyclerViewState(in);
            }

            public GalleryRecyclerViewState[] newArray(int size) {
                return new GalleryRecyclerViewState[size];
            }
        };
    }
}
