package ads

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.ui.platform.z2
import com.google.gson.internal.e_2
import heartrate.heartratemonitor.bloodpressure.R

@SuppressLint("StaticFieldLeak")
object HistoryBannerAdSlot : AdLoader() {

    override fun getSlotKey(): String = e_2.l("", "")
    override val smallLayoutRes: Int
        get() = if (AdFeatureSwitch.isEnabled()) R.layout.ad_native_banner_adjust_history else R.layout.ad_native_banner_advertiser

    override fun getText(context: Context): String? {
        return z2.F(context)
    }

    override fun onBound() {
        // no-op for history banner
    }
}
