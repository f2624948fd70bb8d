package touch

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Touch helpers of the record screens. */
object NetworkUtils {
    /** A touch that starts outside all of [views] closes the keyboard and clears the focus. */
    fun hideKeyboardOnOutsideTouch(activity: Activity, ev: MotionEvent, vararg views: View) {
        if (ev.action != MotionEvent.ACTION_DOWN) return
        val rect = Rect()
        val inside = views.any { it.getGlobalVisibleRect(rect) && rect.contains(ev.rawX.toInt(), ev.rawY.toInt()) }
        if (inside) return
        val focused = activity.currentFocus ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(focused.windowToken, 0)
        focused.clearFocus()
    }
}
