package app.prefs

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.Window
import prefs.PrefsHelper
import app.filter.SettingsStore
import app.ui.animation.DecorViewHolder
import app.ui.animation.EdgeToEdgeHelper
import app.ui.animation.InsetsControllerFactory

object NavBarHelper {

    @JvmStatic
    fun hideNavigationBar(activity: Activity) {
        activity.window.applyNavBarVisibility(activity)
    }

    @JvmStatic
    fun Window.applyNavBarVisibility(context: Context) {

        val cached = AdManager.hideNavigationBar
        val shouldHide = cached ?: run {
            val result = if (SettingsStore.isVibrateEnabled) {
                SettingsStore.hideNavigationBar
            } else {
                val configVal = PrefsHelper.getString("hide_navigation_bar", "")
                if (configVal.isEmpty()) true else {
                    try {
                        // 配置值：0 不隐藏，1 仅购买用户隐藏，2 仅非购买用户隐藏，其余均隐藏
                        when (configVal.trim().toString()) {
                            "0" -> false
                            "1" -> isBuyUser()
                            "2" -> !isBuyUser()
                            "3" -> true
                            else -> true
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        true
                    }
                }
            }
            AdManager.hideNavigationBar = result
            result
        }

        if (shouldHide) {
            EdgeToEdgeHelper.setDecorFitsSystemWindows(this, false)
            val holder = DecorViewHolder(decorView)
            val controller = when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ->
                    InsetsControllerFactory.Api30Controller(this, holder)

                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ->
                    InsetsControllerFactory.Api26Controller(this, holder)

                else ->
                    InsetsControllerFactory.BaseController(this, holder)
            }
            controller.setBehavior(2)
            controller.hide()
        }

    }
    
}
