// Replacement for the com.tjbaobao.framework class BaseRecyclerAdapter, written from the app's callers.
package com.tjbaobao.framework.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tjbaobao.framework.ui.BaseRecyclerView;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Adapter over a list of infos: inflates itemLayoutRes, binds each holder with its info, wires the item click
 * (with the info and its list index captured at bind time) and remembers a tag per bound holder for findHolder.
 */
public abstract class BaseRecyclerAdapter<Holder extends BaseRecyclerView.BaseViewHolder, Info> extends RecyclerView.Adapter<Holder> {

    protected List<Info> infoList;
    protected int itemLayoutRes;
    private OnItemClickListener<Holder, Info> onItemClickListener;
    private final Map<Holder, Object> holderTags = new WeakHashMap<>();

    public BaseRecyclerAdapter(List<Info> infoList, int itemLayoutRes) {
        this.infoList = infoList;
        this.itemLayoutRes = itemLayoutRes;
    }

    public BaseRecyclerAdapter(List<Info> infoList) {
        this(infoList, -1);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutRes, parent, false);
        return onGetHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Info info = infoList != null && position >= 0 && position < infoList.size() ? infoList.get(position) : null;
        holderTags.put(holder, onGetItemTag(info, position));
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(holder, info, position);
            }
        });
        onBindViewHolder(holder, info, position);
    }

    @Override
    public void onViewRecycled(@NonNull Holder holder) {
        holderTags.remove(holder);
    }

    @Override
    public int getItemCount() {
        return infoList == null ? 0 : infoList.size();
    }

    protected Object onGetItemTag(Info info, int position) {
        return info;
    }

    /** The holder currently bound to an item whose tag equals the given one, or null. */
    protected Holder findHolder(Object tag) {
        if (tag == null) {
            return null;
        }
        for (Map.Entry<Holder, Object> entry : holderTags.entrySet()) {
            if (tag.equals(entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    public void setOnItemClickListener(OnItemClickListener<Holder, Info> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public abstract Holder onGetHolder(View view, int viewType);

    public abstract void onBindViewHolder(@NonNull Holder holder, @NonNull Info info, int position);

    public interface OnItemClickListener<Holder, Info> {
        void onItemClick(@NonNull Holder holder, @NonNull Info info, int position);
    }
}
