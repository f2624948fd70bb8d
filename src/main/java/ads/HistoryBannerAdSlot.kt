/*
 * Native banner singleton that takes its unit id from AdUnitIds.getNativeBannerId and picks its
 * secondary layout from AdFeatureSwitch.
 */
package ads

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.ui.platform.AdUnitIds
import com.google.gson.internal.e_2
import heartrate.heartratemonitor.bloodpressure.R

@SuppressLint("StaticFieldLeak")
object HistoryBannerAdSlot : AdLoader() {

    override fun getAdName(): String = e_2.l("", "")
    /**
     * An enabled switch selects the history-adjust layout, and a disabled switch selects the
     * advertiser layout.
     */
    override fun secondaryLayout(): Int =
        if (AdFeatureSwitch.isEnabled()) R.layout.ad_native_banner_adjust_history else R.layout.ad_native_banner_advertiser

    override fun getAdUnitId(context: Context): String {
        return AdUnitIds.getNativeBannerId(context)
    }

    override fun release() {
        // no-op for history banner
    }
}
