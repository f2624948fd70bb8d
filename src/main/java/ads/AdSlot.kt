/*
 * A banner slot named bp_result_banner that uses the banner unit AdUnitIds gives.
 */
package ads

import android.content.Context
import androidx.compose.ui.platform.AdUnitIds

object AdSlot : BannerAdBase() {
    override fun getAdName(): String = "bp_result_banner"
    override fun getAdUnitId(context: Context): String = AdUnitIds.getBannerId(context)
}
