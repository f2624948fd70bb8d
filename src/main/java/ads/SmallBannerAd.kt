package ads

import android.content.Context
import androidx.compose.ui.platform.z2
import com.google.gson.internal.e_2

object SmallBannerAd : BannerAdBase() {
    override fun getAdUnitId(context: Context): String =
        z2.E(context)

    override fun getAdName(): String = e_2.l("", "")
}
