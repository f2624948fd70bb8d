/*
 * Native banner ad that takes its unit id from AdUnitIds. Its secondary layout is chosen by
 * AdFeatureSwitch.
 */
package ads

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.ui.platform.AdUnitIds
import com.google.gson.internal.StringUtils
import heartrate.heartratemonitor.bloodpressure.R

@SuppressLint("StaticFieldLeak")
object NativeBannerAd : AdLoader() {
    override fun getAdName(): String = StringUtils.decode("", "")
    /**
     * The switch is checked on each call, so flipping it changes the layout used at the next
     * inflation.
     */
    override fun secondaryLayout(): Int = if (AdFeatureSwitch.isEnabled()) {
        R.layout.ad_native_banner_adjust_history
    } else {
        R.layout.ad_native_banner_advertiser
    }
    override fun getAdUnitId(context: Context): String = AdUnitIds.getNativeBannerId(context)
    override fun release() {}
}
