package ads

import android.content.Context
import app.util.AppUtils
import com.google.gson.internal.StringUtils
import collections.CollectionUtils

object MapFirstAd : BannerAdBase() {
    override fun getAdName(): String = StringUtils.decode("", "")
    override fun getAdUnitId(context: Context): String = if (StringUtils.isMissing(context)) "" else {
        val map = AppUtils.loadOrderMap(context, "")
        if (map.isNotEmpty()) CollectionUtils.first(map.values) as String else ""
    }
}
