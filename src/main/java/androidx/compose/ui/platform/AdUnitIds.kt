package androidx.compose.ui.platform

import adconfig.AdIdStore
import android.content.Context

/** The banner and native-banner ad units: the first configured unit of each placement, or "". */
object AdUnitIds {
    @JvmStatic
    fun getBannerId(context: Context): String = AdIdStore.loadIdMap(context, "").values.firstOrNull() ?: ""

    @JvmStatic
    fun getNativeBannerId(context: Context): String = AdIdStore.loadIdMap(context, "").values.firstOrNull() ?: ""
}
