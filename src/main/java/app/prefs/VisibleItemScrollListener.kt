/*
 * Reports the adapter positions of RecyclerView items that are fully on screen, calling onVisible
 * for each one after the first layout and again on every scroll callback. checkVisibleItems gets
 * the visible position range from the layout manager and then measures each item's clipped
 * rectangle. The same index can therefore be reported many times.
 */
package app.prefs

import android.graphics.Rect
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.gson.internal.e_2
import com.selredor.framework.view.RecyclerViewInViewPager2

/**
 * RecyclerView滚动监听器，用于在滚动过程中检查可见项并触发回调。
 *
 * @property recyclerView 与此监听器关联的RecyclerView实例。
 * @property onVisible  当项变为可见时要调用的函数。
 */
class VisibleItemScrollListener(
    recyclerView: RecyclerViewInViewPager2,
    val onVisible: (Int) -> Unit
) : RecyclerView.OnScrollListener() {

    val recyclerView: RecyclerView = recyclerView

    /** 项目被视为可见的可视阈值百分比。*/
    val threshold = 100

    /**
     * 要求RecyclerView已设置Adapter，随后注册滚动监听并在下一帧检查一次。
     */
    init {
        // Construction throws a RuntimeException when no adapter is set, so the adapter must be
        // attached before this listener is created.
        if (this.recyclerView.adapter == null) {
            throw RuntimeException(e_2.l("", ""))
        }
        this.recyclerView.addOnScrollListener(this)
        // Posting defers the first check until after layout, so items already visible before any
        // scroll are reported too.
        this.recyclerView.post {
            checkVisibleItems()
        }
    }

    /**
     * 在滚动发生时被调用，触发对可见项的检查。
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        checkVisibleItems()
    }

    /**
     * 检查当前可见的项是否超过可视阈值，并相应触发回调。
     */
    fun checkVisibleItems() {
        val layoutManager = recyclerView.layoutManager ?: return

        var firstVisible: Int
        var lastVisible: Int

        when (layoutManager) {
            is LinearLayoutManager -> {
                firstVisible = layoutManager.findFirstVisibleItemPosition()
                lastVisible = layoutManager.findLastVisibleItemPosition()
            }

            is StaggeredGridLayoutManager -> {
                // Takes the lowest first and highest last position across spans; with 2 spans,
                // first [3, 2] and last [7, 8] give the range 2..8.
                val first = IntArray(layoutManager.spanCount)
                val last = IntArray(layoutManager.spanCount)
                layoutManager.findFirstVisibleItemPositions(first)
                layoutManager.findLastVisibleItemPositions(last)
                firstVisible = first[0]
                lastVisible = last[0]
                for (i in 1 until layoutManager.spanCount) {
                    if (firstVisible > first[i]) firstVisible = first[i]
                    if (lastVisible < last[i]) lastVisible = last[i]
                }
            }

            else -> {
                firstVisible = -1
                lastVisible = -1
            }
        }

        for (index in firstVisible..lastVisible) {
            val itemView = layoutManager.findViewByPosition(index)
            val isFullyVisible = itemView?.let { view ->
                val displayRect = Rect()
                if (view.getLocalVisibleRect(displayRect)) {
                    val height = view.height.toDouble()
                    val width = view.width.toDouble()
                    val topVisible = displayRect.top.toDouble()
                    val leftVisible = displayRect.left.toDouble()
                    val rightVisible = displayRect.right.toDouble()
                    val bottomVisible = displayRect.bottom.toDouble()
                    // Only the first clipped edge found, in the order left, right, top, bottom,
                    // sets the ratio; a 200-pixel-wide item whose visible rect starts at left 50
                    // gives (200 - 50) / 200 = 0.75.
                    val visibilityRatio = when {
                        leftVisible != 0.0 -> (width - leftVisible) / width
                        rightVisible != width -> rightVisible / width
                        topVisible != 0.0 -> (height - topVisible) / height
                        bottomVisible != height -> bottomVisible / height
                        else -> 1.0
                    }
                    // With threshold 100 the ratio must reach 1.0, so 0.75 becomes 75 and that
                    // item is not reported.
                    visibilityRatio * 100 >= threshold
                } else {
                    false
                }
            } ?: false

            if (isFullyVisible) {
                onVisible.invoke(index)
            }
        }
    }
}
