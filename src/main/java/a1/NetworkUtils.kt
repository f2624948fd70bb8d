package a1

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** The app's id and version as the chat server is told them, and the network check. */
object NetworkUtils {
    const val APPLICATION_ID = "heartrate.heartratemonitor.bloodpressure"
    const val VERSION_CODE = "1"

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        @Suppress("DEPRECATION")
        val network = manager.activeNetwork ?: return manager.activeNetworkInfo?.isConnected == true
        val caps = manager.getNetworkCapabilities(network) ?: return manager.activeNetworkInfo?.isConnected == true
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
