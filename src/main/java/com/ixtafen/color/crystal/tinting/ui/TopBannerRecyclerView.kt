/*
 * A horizontal banner list that settles every fling and every stop onto an item boundary, tracking
 * its own scroll position in totalScrollX from onScrolled deltas. At construction it reaches
 * through RecyclerView's private fields by reflection and swaps in an OverScroller whose fling
 * clamps its end point to an item offset computed by computeItemOffset. When scrolling goes idle
 * off a boundary, the listener smooth-scrolls to the nearer of two item offsets. The offsets
 * assume itemWidth and the halved gap that setBaseInfo stores, so setBaseInfo should run before
 * the list is scrolled.
 */
package com.ixtafen.color.crystal.tinting.ui

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.view.animation.Interpolator
import android.widget.OverScroller
import com.tjbaobao.framework.utils.Tools
import kotlin.math.absoluteValue
import kotlin.math.min
import kotlin.math.pow

/**
 * 横向的顶部横幅列表，惯性滑动和停止滑动后都会对齐到条目
 *
 */
class TopBannerRecyclerView @JvmOverloads constructor(context: Context, set: AttributeSet? = null, i: Int = 0) : RecyclerView(context, set, i) {
    var startEndItemDecoration = Tools.dpToPx(8)
        set(value) {
            field = value
        }
    var centerItemDecoration = Tools.dpToPx(8)
        set(value) {
            field = value
        }
    /**
     * Stays 0 until setBaseInfo runs, and every offset in computeItemOffset is built from it.
     */
    private var itemWidth = 0
    /**
     * Running sum of horizontal dx, the only position the snapping logic compares against item
     * offsets.
     */
    private var totalScrollX = 0

    init {
        // If any of the private fields is missing, the exception is printed and the list keeps the
        // default fling without snapping.
        try{
            // 通过反射替换内部的OverScroller，使惯性滑动停在条目边界上
            val viewFlingerField = RecyclerView::class.java.getDeclaredField("mViewFlinger")
            viewFlingerField.isAccessible = true
            val viewFlinger = viewFlingerField.get(this)

            val scrollerClass = viewFlinger::class.java
            val scrollerField = scrollerClass.getDeclaredField("mScroller")
            scrollerField.isAccessible = true
            val scroller = scrollerField.get(viewFlinger)


            val overScrollerField = scroller::class.java.getDeclaredField("mScroller")
            overScrollerField.isAccessible = true
            overScrollerField.set(scroller, object : OverScroller(context, EaseOutQuintInterpolator) {
                override fun fling(startX: Int, startY: Int, velocityX: Int, velocityY: Int, minX: Int, maxX: Int, minY: Int, maxY: Int) {
                    var finalXAfterFling: Int? = null
                    val directionX = if (velocityX > 0) 1 else -1
                    // Damps the speed before the distance is predicted, e.g. a velocity of 1000
                    // becomes about 501; the damped value is also the speed passed to super.fling.
                    val offsetVeloX = directionX * velocityX.absoluteValue.toDouble().pow(0.9).toInt()
                    val offsetDestination = computeSplineFlingDistance(this, offsetVeloX)
                    if (velocityX > 0){
                        val newTotalScrollX = totalScrollX + offsetDestination
                        val layoutManager = layoutManager as LinearLayoutManager
                        // Takes the first item, from the first visible one onward, whose offset is
                        // at or past the predicted stop; no match leaves the original bounds.
                        for (i in layoutManager.findFirstVisibleItemPosition()..adapter.itemCount-1){
                            val offset = computeItemOffset(i)
                            if (newTotalScrollX <= offset){
                                finalXAfterFling = offset - totalScrollX
                                break
                            }
                        }
                    } else {
                        val newTotalScrollX = totalScrollX - offsetDestination
                        val layoutManager = layoutManager as LinearLayoutManager
                        for (i in layoutManager.findLastVisibleItemPosition() downTo 0){
                            val offset = computeItemOffset(i)
                            if (newTotalScrollX >= offset){
                                finalXAfterFling = offset - totalScrollX
                                break
                            }
                        }
                    }


                    // The chosen distance is passed as both the lower and upper X bound, which
                    // pins where the fling ends.
                    super.fling(startX, startY, offsetVeloX, velocityY, finalXAfterFling?:minX, finalXAfterFling?:maxX, minY, maxY)
                }
            })
        }catch (e: Exception){
            e.printStackTrace()
        }
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        addItemDecoration(ItemSpacingDecoration())
        addOnScrollListener(ScrollListener())
    }

    fun setBaseInfo(startEndItemDecoration: Int, centerItemDecoration:Int){
        this.startEndItemDecoration = startEndItemDecoration
        // Only half the gap is stored, because the decoration puts this much on each side of
        // neighbouring items.
        this.centerItemDecoration = centerItemDecoration / 2
        val screenWidth = resources.displayMetrics.widthPixels
        // E.g. a 1080px screen with 24px ends and a 16px gap (8 stored) gives an item width of
        // 1080 - 64 = 1016.
        this.itemWidth = screenWidth - (this.startEndItemDecoration + this.centerItemDecoration) * 2
        LayoutParams(itemWidth, LayoutParams.MATCH_PARENT)
    }

    private fun computeItemOffset(position: Int): Int{
        return when{
            position == 0 -> 0
            // Item 0 starts at 0 and item 1 at itemWidth; each later item adds one item plus a
            // full gap, e.g. with width 300 and half-gap 8, item 2 sits at 300 + 316 = 616.
            position < adapter.itemCount - 1 -> (position - 1) * (itemWidth + centerItemDecoration * 2) + itemWidth
            position == adapter.itemCount - 1 -> (position - 1) * (itemWidth + centerItemDecoration * 2) + itemWidth
            else -> 1
        }
    }

    /**
     * Asks the platform's own spline model, through reflection on the private horizontal scroller,
     * how far a fling at this velocity travels.
     */
    private fun computeSplineFlingDistance(scroller: OverScroller, velocity: Int): Int{
        val scrollerXField = OverScroller::class.java.getDeclaredField("mScrollerX")
        scrollerXField.isAccessible = true
        val scrollerX = scrollerXField.get(scroller)
        val splineFlingDistanceMethod = scrollerX::class.java.getDeclaredMethod("getSplineFlingDistance", Int::class.java)
        splineFlingDistanceMethod.isAccessible = true
        return (splineFlingDistanceMethod.invoke(scrollerX, velocity) as Double).toInt()
    }

    @Suppress("SENSELESS_COMPARISON")
    private inner class ScrollListener: OnScrollListener(){
        override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                val layoutManager = layoutManager as LinearLayoutManager
                val firstVisible = layoutManager.findFirstVisibleItemPosition()
                // Snapping is skipped when the position already equals the offset of the first
                // visible item or one of the next two.
                if ((firstVisible..min(firstVisible+2, adapter.itemCount-1)).none { totalScrollX == computeItemOffset(it) }) {
                    val offsetX1 = computeItemOffset(firstVisible) - totalScrollX
                    val offsetX2 = computeItemOffset(firstVisible + 1) - totalScrollX
                    // Picks whichever of the two nearest boundaries needs the shorter move,
                    // whether it lies backward or forward.
                    val scrollOffset = if (offsetX1.absoluteValue < offsetX2.absoluteValue) offsetX1 else offsetX2
                    if (scrollOffset != 0)
                    smoothScrollBy(scrollOffset, 0)
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
            // Every scroll, including the snapping scroll itself, must pass through here or the
            // offsets no longer line up.
            totalScrollX += dx
        }
    }

    private inner class ItemSpacingDecoration: ItemDecoration(){
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State?) {
            val position = parent.getChildAdapterPosition(view)
            // The outer edges get the full edge margin, while inner sides get the halved gap, so
            // two neighbours together form one full gap.
            outRect.left = if (position == 0) startEndItemDecoration else centerItemDecoration
            outRect.right = if (position == parent.adapter.itemCount-1) startEndItemDecoration else centerItemDecoration
        }

    }

    private object EaseOutQuintInterpolator: Interpolator{
        override fun getInterpolation(t: Float): Float {
            // Quintic ease-out: 0 maps to 0, 1 maps to 1, and 0.5 already maps to 0.96875, so most
            // of the travel happens early.
            val t1 = t - 1.0f
            return t1 * t1 * t1 * t1 * t1 + 1.0f
        }

    }
}
