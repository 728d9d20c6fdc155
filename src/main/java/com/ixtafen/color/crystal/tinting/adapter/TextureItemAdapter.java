/*
 * Shows texture items, each rendered as a tinted square bitmap. Binding sets the selection mark
 * right away, then queues an ItemBindTask on the I/O thread. That task calls back through
 * runItemBind into loadTexture, and the finished bitmap is posted through handler. The holder's
 * boundInfo is the state that both threads share: a late result is applied only if the row still
 * shows the item it was rendered for.
 */
package com.ixtafen.color.crystal.tinting.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtafen.color.crystal.tinting.R;
import com.ixtafen.color.crystal.tinting.model.texture.TXItemInfo;
import com.ixtafen.color.crystal.tinting.utils.GameResTextureUtil;
import com.ixtafen.color.crystal.tinting.utils.RxJavaUtil;
import com.tjbaobao.framework.base.BaseRecyclerAdapter;
import com.tjbaobao.framework.ui.BaseRecyclerView;
import com.tjbaobao.framework.utils.BaseHandler;
import com.tjbaobao.framework.utils.ImageUtil;
import com.tjbaobao.framework.utils.Tools;

import java.util.List;

public class TextureItemAdapter extends BaseRecyclerAdapter<TextureItemAdapter.Holder, TXItemInfo> {
    /**
     * Every texture is rendered as a 48 dp square, converted to pixels once per adapter.
     */
    private int size = Tools.dpToPx(48);
    private BaseHandler handler = new BaseHandler();
    /**
     * The tint is read when each render runs, so a new color affects only textures rendered
     * afterwards.
     */
    private int color = Color.WHITE;

    public TextureItemAdapter(List<TXItemInfo> infoList, int itemLayoutRes) {
        super(infoList, itemLayoutRes);
    }

    public void setColor(int color) {
        this.color = color;
    }


    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull TXItemInfo info, int position) {
        if (info.isSelect) {
            holder.ivSelect.setVisibility(View.VISIBLE);
        } else {
            holder.ivSelect.setVisibility(View.INVISIBLE);
        }
        // Set before the task is queued, so the posted result can be compared against it.
        holder.boundInfo = info;
        RxJavaUtil.runOnIOThread(new ItemBindTask(this, info, holder));
    }

    // Renders the texture off the UI thread, then posts it to the holder's image view
    private void loadTexture(final TXItemInfo info,final Holder holder) {
        // Runs on the I/O thread, and color and size are read at that moment. Only the view update
        // below is posted back through handler.
        final Bitmap bitmap = GameResTextureUtil.getBitmap(info.id,color, size, size);
        handler.post(() -> {
            // Drops a bitmap that fails ImageUtil.isOk, or one that arrives after the row was
            // rebound to another item. The check compares references, so a different but equal
            // item object also counts as a mismatch.
            if(ImageUtil.isOk(bitmap) && holder.boundInfo == info){
                holder.ivTexture.setImageBitmap(bitmap);
            }
        });
    }

    @Override
    public Holder onGetHolder(View view, int i) {
        return new Holder(view);
    }

    /**
     * Static entry point that lets ItemBindTask reach the private loadTexture.
     */
    public static void runItemBind(TextureItemAdapter adapter, TXItemInfo info, Holder holder) {
        adapter.loadTexture(info, holder);
    }

    public class Holder extends BaseRecyclerView.BaseViewHolder {
        @BindView(R.id.ivTexture)
        ImageView ivTexture;
        @BindView(R.id.ivSelect)
        ImageView ivSelect;
        TXItemInfo boundInfo;

        public Holder(View itemView) {
            super(itemView);
        }

        @Override
        public void onInitView(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }
}
