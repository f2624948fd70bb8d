/*
 * Opens the private "common_sp" SharedPreferences, getting the app context from ViewFinder once,
 * on first use.
 */
package user.prefs

import android.content.Context
import android.content.SharedPreferences
import app.bmi.util.ViewFinder

object CommonPrefs {
    //双重校验
    private val appContext by lazy { ViewFinder.getAppContext() }

    fun getCommonPrefs(): SharedPreferences {
        return appContext.getSharedPreferences("common_sp", Context.MODE_PRIVATE)
    }
}
