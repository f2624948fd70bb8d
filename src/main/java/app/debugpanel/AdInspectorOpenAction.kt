/*
 * Click handler that ignores its argument and opens the Google Mobile Ads ad inspector over the
 * debug activity, reporting through an AdInspectorListener built from that activity.
 */
package app.debugpanel

import app.crashreport.AdInspectorListener
import com.google.android.gms.ads.MobileAds
import heartrate.heartratemonitor.bloodpressure.feature.DebugActivity
import kotlin.jvm.internal.Lambda

internal class AdInspectorOpenAction(private val activity: DebugActivity) :
    Lambda<Unit>(1), (Any) -> Unit {
    override fun invoke(v: Any) {
        MobileAds.openAdInspector(activity, AdInspectorListener(activity, 10))
    }
}
