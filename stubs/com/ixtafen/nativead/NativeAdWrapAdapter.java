// Stand-in for the maker's native-ad list wrapper (com.ixtafen.nativead.NativeAdWrapAdapter): no ads here, so it
// is a pure pass-through: the wrapped adapter's rows, types, holders and binding, and its change notices.
package com.ixtafen.nativead;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Wraps a RecyclerView adapter and forwards its counts, types, ids, holders, binding and lifecycle
 * calls to it unchanged, while an observer on the wrapped adapter repeats each of its change
 * notices as the wrapper's own, at the same positions.
 */
public class NativeAdWrapAdapter<A extends RecyclerView.Adapter<VH>, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    private final A adapter;

    private NativeAdWrapAdapter(A adapter) {
        this.adapter = adapter;
        // This is copied in the constructor, before any RecyclerView observes the wrapper, because
        // RecyclerView.Adapter throws if stable IDs change once observers are registered.
        super.setHasStableIds(adapter.hasStableIds());
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move of one item, such as 3 to 7, is passed on as one move, unshifted.
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + i, toPosition + i);
                }
            }
        });
    }

    /** No ad rows: never an ad. */
    public boolean isAd(int position) {
        return false;
    }

    /** No ad rows: positions are the wrapped adapter's. */
    public int toChildAdapterPosition(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        adapter.onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        adapter.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onViewRecycled(@NonNull VH holder) {
        adapter.onViewRecycled(holder);
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull VH holder) {
        return adapter.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull VH holder) {
        adapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull VH holder) {
        adapter.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        adapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        adapter.onDetachedFromRecyclerView(recyclerView);
    }

    /** The ad settings are taken and unused, as no ad is ever placed. */
    public static class Builder<A extends RecyclerView.Adapter<VH>, VH extends RecyclerView.ViewHolder> {
        private final A adapter;

        public Builder(Context context, A adapter, @LayoutRes int adLayoutId) {
            this.adapter = adapter;
        }

        public Builder<A, VH> nonSquareImage() {
            return this;
        }

        public Builder<A, VH> topBanner() {
            return this;
        }

        public Builder<A, VH> adLayoutParams(RecyclerView.LayoutParams layoutParams) {
            return this;
        }

        public Builder<A, VH> startOffset(int startOffset) {
            return this;
        }

        public NativeAdWrapAdapter<A, VH> create() {
            return new NativeAdWrapAdapter<>(adapter);
        }
    }
}
