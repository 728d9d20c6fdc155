/*
 * Carries one texture item, its view holder and the owning adapter so that item's texture can be
 * rendered as an I/O task. When the task runs on the I/O thread, it passes all three to
 * TextureItemAdapter.runItemBind, which renders the bitmap and posts it back to the row.
 */
package com.ixtafen.color.crystal.tinting.adapter;

import com.ixtafen.color.crystal.tinting.model.texture.TXItemInfo;
import com.ixtafen.color.crystal.tinting.utils.RxJavaUtil;

public final class ItemBindTask implements RxJavaUtil.IOTask {
    public final TextureItemAdapter adapter;
    public final TXItemInfo info;
    public final TextureItemAdapter.Holder holder;

    public ItemBindTask(TextureItemAdapter adapter, TXItemInfo info, TextureItemAdapter.Holder holder) {
        this.adapter = adapter;
        this.info = info;
        this.holder = holder;
    }

    @Override
    public final void onIOThread() {
        TextureItemAdapter.runItemBind(this.adapter, this.info, this.holder);
    }

    @Override
    public Object onIOThreadBack() {
        return RxJavaUtil.IOTask.super.onIOThreadBack();
    }
}
