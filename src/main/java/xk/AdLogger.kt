package xk

import android.content.Context
import android.os.Bundle
import android.util.Log
import org.json.JSONObject

/** Log of the ad layer's events, and the listeners that receive each paid-event report. */
object AdLogger {
    private const val TAG = "AdLogger"

    /** Receivers of the revenue reports made in BaseAdManager.reportPaidEvent. */
    class Callbacks {
        @JvmField
        var bundleListener: ((Context, Bundle) -> Unit)? = null
        @JvmField
        var jsonListener: ((JSONObject) -> Unit)? = null
    }

    @JvmField
    val callbacks = Callbacks()

    @JvmStatic
    fun log(context: Context?, message: String) {
        Log.d(TAG, message)
    }

    @JvmStatic
    fun logError(context: Context?, throwable: Throwable) {
        Log.e(TAG, throwable.message, throwable)
    }
}
