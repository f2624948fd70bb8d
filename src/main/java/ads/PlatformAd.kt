/*
 * Banner ad that takes its unit id from AdUnitIds.getBannerId.
 */
package ads

import android.content.Context
import androidx.compose.ui.platform.AdUnitIds
import com.google.gson.internal.StringUtils

object PlatformAd : BannerAdBase() {
    override fun getAdName(): String = StringUtils.decode("", "")
    override fun getAdUnitId(context: Context): String = AdUnitIds.getBannerId(context)
}
