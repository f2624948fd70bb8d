/*
 * Binds click listeners that drop repeat taps on the same binding. Every named variant forwards to
 * the three-argument bind, and only the interval differs.
 */
package click

import android.os.SystemClock
import android.view.View

/**
 * Click binding with a repeat guard: a tap within [DEFAULT_INTERVAL] ms (or the given interval)
 * of the last accepted tap on the same view is ignored.
 */
object ClickBinder {
    const val DEFAULT_INTERVAL = 600L

    @JvmStatic
    fun bind(view: View, interval: Long, block: (View) -> Unit) {
        // The time of the last accepted tap lives in this listener's closure, so each bind call
        // has its own timer and binding a view again starts from 0.
        var last = 0L
        view.setOnClickListener { v ->
            val now = SystemClock.elapsedRealtime()
            // With an interval of 600, taps at 1000, 1400 and 1700 ms run, drop, and run. A
            // dropped tap does not move last, so the third tap is measured from 1000.
            if (now - last >= interval) {
                last = now
                block(v)
            }
        }
    }

    @JvmStatic fun bind(view: View, block: (View) -> Unit) = bind(view, DEFAULT_INTERVAL, block)
    @JvmStatic fun bindClick(view: View, block: (View) -> Unit) = bind(view, DEFAULT_INTERVAL, block)
    @JvmStatic fun bindClickWithInterval(view: View, interval: Long, block: (View) -> Unit) = bind(view, interval, block)
    @JvmStatic fun click(view: View, block: (View) -> Unit) = bind(view, DEFAULT_INTERVAL, block)
    @JvmStatic fun onClick(view: View, block: (View) -> Unit) = bind(view, DEFAULT_INTERVAL, block)
    @JvmStatic fun onSingleClick(view: View, block: (View) -> Unit) = bind(view, DEFAULT_INTERVAL, block)
    @JvmStatic fun setOnClick(view: View, block: (View) -> Unit) = bind(view, DEFAULT_INTERVAL, block)
    @JvmStatic fun throttleClick(view: View, interval: Long, block: (View) -> Unit) = bind(view, interval, block)
    @JvmStatic fun onClickThrottled(view: View, interval: Long, block: (View) -> Unit) = bind(view, interval, block)
    @JvmStatic fun add(view: View, interval: Long, block: (View) -> Unit) = bind(view, interval, block)
}

/** `view.onClick { }`: [ClickBinder.bind] as an extension. */
fun View.onClick(interval: Long = ClickBinder.DEFAULT_INTERVAL, block: (View) -> Unit) = ClickBinder.bind(this, interval, block)
