/*
 * Watches a view for soft keyboard changes while its lifecycle is active, by putting a
 * SoftInputLayoutListener built from this helper on the view's tree observer. Once the helper is
 * registered with a Lifecycle, resume installs a fresh listener and stop or destroy removes it, so
 * layout callbacks run only between resume and stop.
 */
package com.selredor.framework.helper

import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.prefs.SoftInputLayoutListener
import kotlin.math.sqrt

class SoftInputHelper(
    val view: View,
    val keyboardCallback: (Boolean) -> Unit
) : LifecycleObserver {
    // 屏幕对角线不小于 8 英寸时视为平板
    val isTablet: Boolean by lazy(object : () -> Boolean {
        override fun invoke(): Boolean {
            val manager = view.context.getSystemService(WindowManager::class.java)
            val display = (manager as WindowManager).defaultDisplay
            val realMetrics = DisplayMetrics()
            display.getMetrics(realMetrics)
            // The diagonal in inches comes from pixels divided by dpi on each axis. For example,
            // 1080x2340 at 420 dpi gives about 2.57 and 5.57, a diagonal of about 6.1, so the
            // result is false.
            val x = realMetrics.widthPixels / realMetrics.xdpi
            val y = realMetrics.heightPixels / realMetrics.ydpi
            return sqrt((x * x + y * y).toDouble()) >= 8.0
        }
    })

    var globalLayoutListener: SoftInputLayoutListener? = null

    var keyboardVisible = false

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        // Removing the old listener first keeps repeated resumes from stacking listeners on the
        // view.
        view.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        globalLayoutListener = SoftInputLayoutListener(this)
        view.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onStop() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
    }
}
