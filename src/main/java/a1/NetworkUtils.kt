package a1

import android.content.Context
import android.net.ConnectivityManager

/** The app's id and version as the chat server is told them, and the network check. */
object NetworkUtils {
    const val APPLICATION_ID = "heartrate.heartratemonitor.bloodpressure"
    const val VERSION_CODE = "1"

    @JvmStatic
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return manager.activeNetworkInfo?.isConnected == true
    }
}
