/*
 * Sets up a horizontal RecyclerView that snaps one item at a time, with items meant to be screen
 * width minus side margins. Every constructor ends in the three-argument one, which installs a
 * horizontal BaseLinearLayoutManager, attaches a PagerSnapHelper and adds ItemMarginDecoration.
 * The decoration and itemWidth both use marginLeft and marginItem, so setMargin changes both at
 * once.
 */
package com.ixtafen.color.crystal.tinting.ui

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.animation.Interpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.tjbaobao.framework.base.BaseLinearLayoutManager
import com.tjbaobao.framework.utils.DeviceUtil
import com.tjbaobao.framework.utils.Tools

class ViewPagerRecyclerView : RecyclerView {
    private var offsetX = 0
    private var marginLeft = Tools.dpToPx(8)
    private var marginItem = Tools.dpToPx(3)
    /**
     * Example: if 8dp and 3dp come to 24 and 9 px on a 1080 px screen, the width is 1080 - (24 +
     * 9) * 2 = 1014. This class does not size children with it; callers read it.
     */
    var itemWidth = DeviceUtil.getScreenWidth() - (marginLeft + marginItem) * 2
        private set

    private fun getItemOffsetOfPos(pos: Int): Int {
        var offset = 1
        if (adapter != null) {
            if (pos == 0) {
                offset = 0
            } else if (pos < adapter!!.itemCount - 1) {
                offset = +itemWidth + (pos - 1) * (itemWidth + marginItem * 2)
            } else if (pos == adapter!!.itemCount - 1) {
                offset = pos * (itemWidth + marginItem * 2)
            }
        }
        return offset
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        layoutManager = BaseLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(this)
        addItemDecoration(ItemMarginDecoration())
    }

    private inner class ItemMarginDecoration : ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {
            parent.run {
                if (adapter != null){
                    val position = getChildAdapterPosition(view)
                    // Outer edges of the first and last items get marginLeft and every inner edge
                    // gets marginItem, so neighbours sit 2 * marginItem apart.
                    outRect.left = if (position == 0) marginLeft else marginItem
                    outRect.right = if (position == adapter!!.itemCount - 1) marginLeft else marginItem
                }
            }

        }
    }

    inner class MyInterpolator : Interpolator {
        override fun getInterpolation(input: Float): Float {
            return input - 1
        }
    }

    /**
     * Requests no new layout, so the decoration's offsets change only on the next layout pass.
     */
    fun setMargin(marginLeft: Int, marginItem: Int): Int {
        this.marginLeft = marginLeft
        this.marginItem = marginItem
        itemWidth = DeviceUtil.getScreenWidth() - (marginLeft + marginItem) * 2
        return itemWidth
    }

    companion object {
        /**
         * Repeats the itemWidth formula with the fixed 8dp and 3dp defaults, so it ignores any
         * setMargin call.
         */
        fun getItemWidthStatic(): Int {
            return DeviceUtil.getScreenWidth() - (Tools.dpToPx(8) + Tools.dpToPx(3)) * 2
        }
    }
}
