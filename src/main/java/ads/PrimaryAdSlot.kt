package ads

import android.content.Context
import androidx.compose.ui.platform.z2
import com.google.gson.internal.e_2

object PrimaryAdSlot : BannerAdBase() {

    override fun getText(context: Context): String? {
        return z2.E(context)
    }

    override fun getSlotKey(): String = e_2.l("", "")
}
