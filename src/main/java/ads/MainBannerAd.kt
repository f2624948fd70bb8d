/*
 * A banner slot named main_banner that takes the banner unit from AdUnitIds.
 */
package ads

import android.content.Context
import androidx.compose.ui.platform.AdUnitIds

object MainBannerAd : BannerAdBase() {
    override fun getAdName(): String = "main_banner"
    override fun getAdUnitId(context: Context): String = AdUnitIds.getBannerId(context)
}
