// Replacement for the com.tjbaobao.framework class OnImgRecycledListener, written from the app's callers.
package com.tjbaobao.framework.listener;

import android.widget.ImageView;

/** Told when a BaseImageView could not draw its (recycled) bitmap, so that the image can be loaded again. */
public interface OnImgRecycledListener {

    void onRecycled(ImageView imageView);
}
