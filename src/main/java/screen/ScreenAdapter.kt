package screen

import android.app.Activity

/** Scales the activity's density so that the screen is [DESIGN_WIDTH_DP] dp wide, as the layouts were drawn for. */
object ScreenAdapter {
    private const val DESIGN_WIDTH_DP = 360f

    fun setup(activity: Activity) {
        val metrics = activity.resources.displayMetrics
        val appMetrics = activity.application.resources.displayMetrics
        val density = appMetrics.widthPixels / DESIGN_WIDTH_DP
        val scaledDensity = density * (appMetrics.scaledDensity / appMetrics.density)
        metrics.density = density
        metrics.scaledDensity = scaledDensity
        metrics.densityDpi = (160 * density).toInt()
    }
}
