package startup

import android.app.Activity
import com.google.android.gms.ads.MobileAds

/** Starts the app-wide services the first screen needs (the ad SDK), once per process. */
object StartupHelper {
    private var prepared = false

    @JvmStatic
    fun prepare(activity: Activity) {
        if (prepared) return
        prepared = true
        MobileAds.initialize(activity.applicationContext)
    }
}
