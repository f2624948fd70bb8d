package app.bmi.util

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowCompat

/** Window helpers: a see-through status bar and views kept clear of it. */
object BmiUtils {

    /** Draws the layout under a transparent status bar with dark icons. */
    @JvmStatic
    fun setTransparentStatusBar(activity: Activity) {
        val window = activity.window
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true
    }

    @JvmStatic fun transparentStatusBar(activity: Activity) = setTransparentStatusBar(activity)

    /** Moves [view]'s content below the status bar: by a top margin when [asMargin], else by padding. */
    @JvmStatic
    fun fitStatusBar(view: View?, asMargin: Boolean) {
        view ?: return
        val height = statusBarHeight(view.context)
        if (asMargin) {
            val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
            params.topMargin = height
            view.layoutParams = params
        } else {
            view.setPadding(view.paddingLeft, height, view.paddingRight, view.paddingBottom)
        }
    }

    @JvmStatic fun fitStatusBarView(view: View?, asMargin: Boolean) = fitStatusBar(view, asMargin)
    @JvmStatic fun applyStatusBarInset(view: View?, asMargin: Boolean) = fitStatusBar(view, asMargin)
    @JvmStatic fun setVisible(view: View?, asMargin: Boolean) = fitStatusBar(view, asMargin)

    @JvmStatic
    fun isRtl(context: Context): Boolean =
        context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

    private fun statusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** The time with its seconds and milliseconds dropped. */
    @JvmStatic fun truncateToMinute(time: Long): Long = time - time % 60_000L
}
