package app.debugpanel

import android.os.RemoteException
import app.crashreport.AdInspectorListener
import bc.k_2
import bc.p_2
import com.google.android.gms.ads.AdInspectorError
import com.google.android.gms.ads.internal.client.zzay
import com.google.android.gms.ads.internal.client.zzco
import com.google.android.gms.ads.internal.client.zzej
import com.google.android.gms.ads.internal.util.client.zzm
import heartrate.heartratemonitor.bloodpressure.feature.DebugActivity
import kotlin.jvm.internal.Lambda

internal class AdInspectorOpenAction(private val activity: DebugActivity) :
    Lambda<Unit>(1), (Any) -> Unit {
    override fun invoke(v: Any) {
        val listener = AdInspectorListener(activity, 10)
        val adClient = zzej.b()
        synchronized(adClient.e) {
            if (adClient.f == null) {
                adClient.f = k_2(zzay.f.b, activity).d(activity, false) as zzco
            }
            adClient.g = listener
            try {
                adClient.f.zzm(p_2())
            } catch (e: RemoteException) {
                zzm.d("Unable to open the ad inspector.")
                listener.onAdInspectorClosed(
                    AdInspectorError(
                        0,
                        "Ad inspector had an internal error.",
                        ""
                    )
                )
            }
        }
    }
}
