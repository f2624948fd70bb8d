/*
 * Uses the same banner unit as the other banner slots, under the name hr_result_banner.
 */
package ads

import android.content.Context
import androidx.compose.ui.platform.AdUnitIds

object BannerAdManager : BannerAdBase() {
    override fun getAdName(): String = "hr_result_banner"
    override fun getAdUnitId(context: Context): String = AdUnitIds.getBannerId(context)
}
