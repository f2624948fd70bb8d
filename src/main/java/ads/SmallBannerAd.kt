package ads

import android.content.Context
import androidx.compose.ui.platform.AdUnitIds
import com.google.gson.internal.e_2

/**
 * Second banner object that reads the same banner id from AdUnitIds as LargeBannerAd.
 */
object SmallBannerAd : BannerAdBase() {
    override fun getAdUnitId(context: Context): String =
        AdUnitIds.getBannerId(context)

    override fun getAdName(): String = e_2.l("", "")
}
