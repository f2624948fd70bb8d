/*
 * Decides whether to hide the navigation bar and, if so, lays the window out edge to edge and
 * hides the bar until it is swiped in. The decision is stored in AdManager.hideNavigationBar. Once
 * set, later calls reuse it without rereading settings or VIP status.
 */
package app.prefs

import android.app.Activity
import android.content.Context
import android.view.Window
import prefs.PrefsHelper
import app.filter.SettingsStore
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.filter.AppSettings

object NavBarHelper {

    @JvmStatic
    fun hideNavigationBar(activity: Activity) {
        activity.window.applyNavBarVisibility(activity)
    }

    @JvmStatic
    fun Window.applyNavBarVisibility(context: Context) {

        val cached = AdManager.hideNavigationBar
        val shouldHide = cached ?: run {
            // SettingsStore.hideNavigationBar decides when SettingsStore.isVibrateEnabled is set;
            // otherwise the "hide_navigation_bar" preference is read, and an empty value hides the
            // bar.
            val result = if (SettingsStore.isVibrateEnabled) {
                SettingsStore.hideNavigationBar
            } else {
                val configVal = PrefsHelper.getString("hide_navigation_bar", "")
                if (configVal.isEmpty()) true else {
                    try {
                        // 配置值：0 不隐藏，1 仅购买用户隐藏，2 仅非购买用户隐藏，其余均隐藏
                        when (configVal.trim()) {
                            "0" -> false
                            "1" -> AppSettings.isVipEnabled()
                            "2" -> !AppSettings.isVipEnabled()
                            "3" -> true
                            else -> true
                        }
                    } catch (e: Exception) {
                        // Any exception while evaluating the value falls back to hiding.
                        e.printStackTrace()
                        true
                    }
                }
            }
            AdManager.hideNavigationBar = result
            result
        }

        // Nothing happens when shouldHide is false, so bars hidden by an earlier call are not
        // shown again here.
        if (shouldHide) {
            WindowCompat.setDecorFitsSystemWindows(this, false)
            val controller = WindowInsetsControllerCompat(this, decorView)
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            controller.hide(WindowInsetsCompat.Type.navigationBars())
        }

    }
    
}
