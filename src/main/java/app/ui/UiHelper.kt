/*
 * Converts sp and dp values to pixels using the system display metrics, classifies small screens,
 * and shows toasts on the main thread. mainHandler and lastMessage are shared state: a tracked
 * message sets lastMessage, blocks identical tracked messages, and a delayed post clears it once
 * the toast duration has passed. Most other methods are aliases that reach showMessage,
 * showShortToast, isSmallScreen or dpToPx.
 */
package app.ui

import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.widget.Toast
import com.google.gson.internal.e_2
import app.core.AppContextHolder
import logging.Log2

object UiHelper {
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())
    @JvmField
    var lastMessage = ""

    /**
     * Uses system metrics, so no Context is needed: 14 sp with a scaled density of 2 gives 28 px.
     */
    fun spToPx(value: Int): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            value.toFloat(),
            Resources.getSystem().displayMetrics
        )
    }

    fun isSmallScreen(): Boolean {
        val configuration = Resources.getSystem().configuration
        val smallestWidthDp = configuration.smallestScreenWidthDp
        val density = Resources.getSystem().displayMetrics.density
        val screenWidthPx = Resources.getSystem().displayMetrics.widthPixels
        val screenHeightPx = Resources.getSystem().displayMetrics.heightPixels
        // All four limits must hold. For example, 360 dp at density 2.0 and 720x1280 px passes,
        // but pixel sizes follow the current orientation, so a landscape 1280x720 screen fails the
        // width check.
        return smallestWidthDp <= 360 &&
                density <= 2.0f &&
                screenWidthPx <= 720 &&
                screenHeightPx <= 1280
    }

    fun showMessage(duration: Int, message: String, trackLast: Boolean) {
        e_2.l("", "")
        try {
            if (trackLast) {
                // A tracked message equal to the previous tracked one is skipped
                if (message == lastMessage) return
                lastMessage = message
                // 3500 ms and 2000 ms match the long and short toast durations, so identical text
                // is blocked only while the earlier toast is still showing.
                mainHandler.postDelayed({ lastMessage = "" }, if (duration == Toast.LENGTH_LONG) 3500L else 2000L)
            }
            mainHandler.post(ShowToastTask(message, duration))
        } catch (e: Throwable) {
            Log2.error(e)
        }
    }

    fun logMessage(message: String) {
        Log2.tag(e_2.l("", "")).log(message)
    }

    fun showLongToast(message: String) {
        e_2.l("", "")
        showMessage(Toast.LENGTH_LONG, message, false)
    }

    fun showShortToast(messageResId: Int) {
        // The string is resolved on the calling thread before the toast is posted.
        val message = AppContextHolder.get().resources.getString(messageResId)
        showMessage(Toast.LENGTH_SHORT, message, false)
    }

    /**
     * Every alias passes trackLast as false, so duplicate suppression only happens when the
     * three-argument showMessage is called directly.
     */
    fun showMessage(message: String) = showMessage(Toast.LENGTH_SHORT, message, false)
    fun showMessage(messageResId: Int) = showShortToast(messageResId)
    fun showToast(message: String) = showMessage(Toast.LENGTH_SHORT, message, false)
    fun showToast(messageResId: Int) = showShortToast(messageResId)
    fun showToast(duration: Int, message: String) = showMessage(duration, message, false)
    fun show(message: String) = showMessage(Toast.LENGTH_SHORT, message, false)
    fun toast(messageResId: Int) = showShortToast(messageResId)
    fun log(message: String) = logMessage(message)
    fun isCompact(): Boolean = isSmallScreen()
    fun isCompactScreen(): Boolean = isSmallScreen()

    fun dpToPx(value: Int): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), Resources.getSystem().displayMetrics)
    fun toPixels(value: Int): Float = dpToPx(value)
}
