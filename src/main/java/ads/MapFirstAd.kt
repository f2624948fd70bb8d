/*
 * Banner ad whose unit id is the first value of AdIdStore's map. The id is empty when
 * AdFeatureSwitch reports ads disabled or no ids are stored.
 */
package ads

import android.content.Context
import adconfig.AdIdStore
import com.google.gson.internal.StringUtils

object MapFirstAd : BannerAdBase() {
    override fun getAdName(): String = StringUtils.decode("", "")
    override fun getAdUnitId(context: Context): String = if (AdFeatureSwitch.isDisabled()) "" else {
        val map = AdIdStore.loadIdMap(context, "")
        if (map.isNotEmpty()) map.values.first() else ""
    }
}
