package com.ixtafen.color.crystal.tinting.listener;

import android.widget.ImageView;

/**
 * Told when an image view could not draw its (recycled) bitmap, so the image can be loaded again.
 */
public interface OnImgRecycledListener {
    void onRecycled(ImageView view);
}
