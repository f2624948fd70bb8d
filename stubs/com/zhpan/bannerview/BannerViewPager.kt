// Stands in for zhpan BannerViewPager (not served): a ViewPager2 that loops and turns pages by itself.
package com.zhpan.bannerview

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.widget.ViewPager2
import app.ui.adapter.BaseListAdapter

class BannerViewPager<T>(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), DefaultLifecycleObserver {
    private val pager = ViewPager2(context)
    private var adapter: BaseListAdapter<T>? = null
    private var canLoop = true
    private var autoPlay = false
    private var interval = 3000L
    private val handler = Handler(Looper.getMainLooper())
    private val turnPage = object : Runnable {
        override fun run() {
            val count = adapter?.itemCount ?: 0
            if (count > 1) pager.currentItem = (pager.currentItem + 1) % count
            handler.postDelayed(this, interval)
        }
    }

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setCanLoop(loop: Boolean) = apply { canLoop = loop }
    fun setAutoPlay(play: Boolean) = apply { autoPlay = play }
    fun setInterval(ms: Int) = apply { interval = ms.toLong() }
    fun setOffScreenPageLimit(limit: Int) = apply { pager.offscreenPageLimit = limit }
    /**
     * Ignores the visibility it is given and returns this; the stub has no page indicator, unlike
     * zhpan's BannerViewPager, which shows or hides its indicator view.
     */
    fun setIndicatorVisibility(visibility: Int) = this

    /** The callback gets the position in the data, not in the looping pager. */
    fun registerOnPageChangeCallback(callback: ViewPager2.OnPageChangeCallback) = apply {
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                val size = adapter?.dataSize ?: 0
                callback.onPageSelected(if (size == 0) position else position % size)
            }
        })
    }

    fun setAdapter(adapter: BaseListAdapter<T>) = apply { this.adapter = adapter }

    fun create(data: List<T>) {
        val adapter = adapter ?: return
        adapter.items.clear()
        adapter.items.addAll(data)
        adapter.enableLoop = canLoop
        pager.adapter = adapter
        val count = adapter.itemCount
        if (canLoop && data.size > 1) pager.setCurrentItem(count / 2 - (count / 2) % data.size, false)
        startLoop()
    }

    fun startLoop() {
        handler.removeCallbacks(turnPage)
        if (autoPlay && (adapter?.dataSize ?: 0) > 1) handler.postDelayed(turnPage, interval)
    }

    fun stopLoop() = handler.removeCallbacks(turnPage)

    override fun onResume(owner: LifecycleOwner) = startLoop()
    override fun onPause(owner: LifecycleOwner) { stopLoop() }
    override fun onDestroy(owner: LifecycleOwner) { stopLoop() }
}
