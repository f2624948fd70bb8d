package common

import app.core.AppContextHolder

/** Screen size checks for layouts that need less height on short screens. */
object ScreenUtils {
    /** The screen is shorter than 640 dp. */
    fun isSmallScreen(): Boolean {
        val metrics = AppContextHolder.get().resources.displayMetrics
        return metrics.heightPixels / metrics.density < 640f
    }
}
