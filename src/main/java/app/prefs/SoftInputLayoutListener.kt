package app.prefs

import android.graphics.Rect
import android.view.ViewTreeObserver
import com.selredor.framework.helper.SoftInputHelper

/**
 * Listens for layout changes to detect soft input visibility.
 */
class SoftInputLayoutListener(
    private val helper: SoftInputHelper,
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val bounds = Rect()
        val v = helper.view
        v.getWindowVisibleDisplayFrame(bounds)

        val isTabletMode = helper.isTablet
        val threshold = if (isTabletMode) {
            100  // Fixed margin in pixels
        } else {
            val screenHeight = v.height
            screenHeight * 4 / 5  // 80% of the view height
        }

        val visible = if (isTabletMode) {
            // Check if the visible area ends more than 100px above the view bottom
            bounds.bottom < (v.height - threshold)
        } else {
            // Check if the visible area is less than 80% of view height
            bounds.bottom < threshold
        }

        val callback = helper.keyboardCallback
        
        if (visible) {
            // Keyboard is visible
            if (!helper.keyboardVisible) {
                helper.keyboardVisible = true
                callback(true)
            }
        } else {
            // Keyboard is hidden
            if (helper.keyboardVisible) {
                helper.keyboardVisible = false
                callback(false)
            }
        }
    }
}
