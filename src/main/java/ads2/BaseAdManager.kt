/*
 * Shared state and logic for ad managers: a loading flag, an optional event callback, a per-day ad
 * click limit kept in preferences, and revenue reporting. Click limiting applies only when the
 * is_support_click_limit flag is true; the flag is read from remote config first and otherwise
 * from the stored extends_data. recordAdClick raises a counter in preferences, and
 * isClickLimitReached compares that counter with the configured limit and resets it when the
 * calendar day changes. reportPaidEvent sends each paid event to Firebase Analytics and to any
 * listeners set on AdLogger.callbacks.
 */
package ads2

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.google.android.gms.ads.AdValue
import com.google.firebase.analytics.FirebaseAnalytics
import prefs.PrefsHelper
import dn.RemoteConfig
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject
import adevents.AdEventListener
import xk.AdLogger
import xk.TaiChiState

abstract class BaseAdManager {

    /**
     * -1 means the value has not been read yet. The first reportPaidEvent call loads
     * closePaidEvent from config and keeps it for the life of this object.
     */
    var closePaidEventState: Int = -1
    var callback: AdEventListener? = null
    /**
     * True while a load request is in flight; the load code and its callbacks set and clear it.
     */
    var loading: Boolean = false

    /**
     * 获取广告单元 ID
     */
    abstract fun getAdUnitId(context: Context): String

    /**
     * 获取广告名称
     */
    abstract fun getAdName(): String

    /**
     * 记录广告点击
     */
    fun recordAdClick(context: Context) {
        // Remote config wins when it has the key; otherwise the locally stored extends_data is used
        val isSupport = run support@{
            // Remote config is used only when preferences enable it. A missing key, an empty value
            // or a parse error falls through to the stored data.
            if (PrefsHelper.isRemoteConfigEnabled(context)) {
                try {
                    val remoteConfig = RemoteConfig.getInstance()
                    val key = if (TextUtils.isEmpty("")) "common_config" else ""
                    val ret = remoteConfig.getString(key, "")
                    if (!TextUtils.isEmpty(ret)) {
                        val remoteData = JSONObject(ret)
                        if (remoteData.has("is_support_click_limit")) {
                            return@support remoteData.optBoolean("is_support_click_limit", false)
                        }
                    }
                } catch (expection: Exception) {
                    expection.printStackTrace()
                }
            }
            // Yields false when extends_data is absent, empty, missing the flag, or not valid
            // JSON.
            val result = PrefsHelper.getPrefs(context).getString("extends_data", "")
            if (result != "") {
                try {
                    var isSupportClickLimit = false
                    val remoteData = JSONObject(result!!)
                    if (remoteData.has("is_support_click_limit")) {
                        isSupportClickLimit = remoteData.optBoolean("is_support_click_limit", false)
                    }
                    isSupportClickLimit
                } catch (expection: Exception) {
                    expection.printStackTrace()
                    false
                }
            } else false
        }
        if (!isSupport) return
        // The counter is only raised here; isClickLimitReached resets it to 0 when the day
        // changes.
        val result = PrefsHelper.getPrefs(context).getInt("have_click_ad_times", 0) + 1
        PrefsHelper.getPrefs(context).edit().putInt("have_click_ad_times", result).apply()
        AdLogger.log(context, "${getAdName()}:set clicked times ${result}")
    }

    /**
     * 判断是否达到点击上限
     * @return true 表示已超限；false 表示未超限
     */
    fun isClickLimitReached(context: Context): Boolean {
        // Remote config wins when it has the key; otherwise the locally stored extends_data is used
        val isSupport = run support@{
            if (PrefsHelper.isRemoteConfigEnabled(context)) {
                try {
                    val remoteConfig = RemoteConfig.getInstance()
                    val key = if (TextUtils.isEmpty("")) "common_config" else ""
                    val ret = remoteConfig.getString(key, "")
                    if (!TextUtils.isEmpty(ret)) {
                        val remoteData = JSONObject(ret)
                        if (remoteData.has("is_support_click_limit")) {
                            return@support remoteData.optBoolean("is_support_click_limit", false)
                        }
                    }
                } catch (expection: Exception) {
                    expection.printStackTrace()
                }
            }
            val result = PrefsHelper.getPrefs(context).getString("extends_data", "")
            if (result != "") {
                try {
                    var isSupportClickLimit = false
                    val remoteData = JSONObject(result!!)
                    if (remoteData.has("is_support_click_limit")) {
                        isSupportClickLimit = remoteData.optBoolean("is_support_click_limit", false)
                    }
                    isSupportClickLimit
                } catch (expection: Exception) {
                    expection.printStackTrace()
                    false
                }
            } else false
        }
        if (!isSupport) return false
        // Defaults to 0 when never stored. That time formats as a date around 1970, so the first
        // check opens a new day window.
        val startTime: Long = PrefsHelper.getPrefs(context).getLong("last_start_click_ad_time", 0L)
        val nowTime = System.currentTimeMillis()
        // Both times are formatted as yyyy-MM-dd in the device's default time zone, so the count
        // resets at local midnight, not after 24 hours.
        val formatterOne = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        val date = Date()
        date.setTime(startTime)
        val startClickString = formatterOne.format(date)
        val formatterTwo = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        val date2 = Date()
        date2.setTime(nowTime)
        val endClickString = formatterTwo.format(date2)

        // On a new day, the counter and start time are reset and false is returned. A click that
        // recordAdClick counted just before this call is cleared by that reset.
        return if (startClickString != endClickString) {
            PrefsHelper.getPrefs(context).edit().putInt("have_click_ad_times", 0).apply()
            PrefsHelper.getPrefs(context).edit().putLong("last_start_click_ad_time", System.currentTimeMillis()).apply()
            false
        } else {
            val hasClickTimes = PrefsHelper.getPrefs(context).getInt("have_click_ad_times", 0)
            AdLogger.log(context, "${getAdName()}:click times ${hasClickTimes}")
            // The limit comes from the config key ad_click_times and defaults to 10. Example: with
            // 10 clicks today and a limit of 10, 10 >= 10 returns true.
            val adClickTimes = if (!TextUtils.isEmpty(""))
                PrefsHelper.getConfigInt(context, "", "ad_click_times", 10)
            else
                PrefsHelper.getConfigInt(context, null, "ad_click_times", 10)
            hasClickTimes >= adClickTimes
        }
    }

    /**
     * 上报广告收益事件
     */
    fun reportPaidEvent(
        context: Context,
        adValue: AdValue,
        adUnitId: String?,
        mediationAdapterClassName: String?,
        format: String?
    ) {
        try {
            if (closePaidEventState == -1) {
                closePaidEventState = PrefsHelper.getConfigInt(context, null, "closePaidEvent", 0)
            }
            // Any value other than 0 skips the rest of the method, including Firebase and the
            // listeners.
            if (closePaidEventState != 0) return

            val params = Bundle().apply {
                // valueMicros is in millionths, so 12500 becomes 0.0125. The bundle labels the
                // currency as USD, while the JSON uses adValue.currencyCode.
                putDouble("value", adValue.valueMicros / 1000000.0)
                putString("currency", "USD")
                putString("adUnitId", adUnitId)
                putString("format", format)
                putString(
                    "precisionType", when (adValue.precisionType) {
                        AdValue.PrecisionType.UNKNOWN -> "UNKNOWN"
                        AdValue.PrecisionType.ESTIMATED -> "ESTIMATED"
                        AdValue.PrecisionType.PUBLISHER_PROVIDED -> "PUBLISHER_PROVIDED"
                        AdValue.PrecisionType.PRECISE -> "PRECISE"
                        else -> "Invalid"
                    }
                )
                putString("adNetwork", mediationAdapterClassName)
            }

            FirebaseAnalytics.getInstance(context).logEvent("Ad_Impression_Revenue", params)

            // The pro flag is cached after the first read from its preferences
            val cachedProEnable = TaiChiState.proEnable
            // TaiChiState keeps both the preferences and the flag across calls, so after the first
            // read in a process, later changes to taichi_pro_enable are not seen.
            val proEnable = if (cachedProEnable != null) {
                cachedProEnable
            } else {
                if (TaiChiState.prefs == null) {
                    TaiChiState.prefs = context.getSharedPreferences("sp_tai_chi", Context.MODE_PRIVATE)
                }
                val prefs = TaiChiState.prefs!!
                val enable = prefs.getBoolean("taichi_pro_enable", false)
                TaiChiState.proEnable = enable
                enable
            }
            if (proEnable) {
                FirebaseAnalytics.getInstance(context).logEvent("Ad_Impression_Revenue_Pro", params)
            }

            // Listeners get the same bundle sent to Firebase. The JSON is built only when a JSON
            // listener is set.
            AdLogger.callbacks.bundleListener?.invoke(context, params)
            AdLogger.callbacks.jsonListener?.let { listener ->
                val json = buildRevenueJson(adValue, adUnitId, mediationAdapterClassName, format)
                listener.invoke(json)
            }
        } catch (throwable: Throwable) {
            // Any Throwable, JSON errors included, is printed here and not passed on.
            throwable.printStackTrace()
        }
    }

    /**
     * Builds the revenue record for AdLogger's JSON listener. v is the value in units, cu is the
     * AdValue currency, and e3 to e5 and ej are always empty.
     */
    @Throws(JSONException::class)
    fun buildRevenueJson(
        adValue: AdValue,
        adUnitId: String?,
        adNetwork: String?,
        format: String?
    ): JSONObject {
        val jsonObject = JSONObject()
        // Example: ad name Banner and unit id u1 give Banner_u1_admob. The t field below is the
        // unit id directly followed by the current time in milliseconds.
        val n = getAdName() + "_" + adUnitId + "_admob"
        jsonObject.put("n", n)
        jsonObject.put("a", "p")
        jsonObject.put("e1", format)
        jsonObject.put("e2", adNetwork)
        jsonObject.put("e3", "")
        jsonObject.put("e4", "")
        jsonObject.put("e5", "")
        jsonObject.put("ej", "")
        jsonObject.put("v", adValue.valueMicros / 1000000.0)
        jsonObject.put("t", adUnitId + "${System.currentTimeMillis()}")
        jsonObject.put("cu", adValue.currencyCode)
        jsonObject.put("p", "admob")
        return jsonObject
    }

    /**
     * 标记加载失败（因点击超限）
     */
    fun markLoadFailed(context: Context) {
        // Called when a load is refused because of the click limit. It clears loading and reports
        // the refusal the same way an SDK load failure is reported.
        loading = false
        val msg = "load failed,click limit!"
        callback?.onLoadFailed(msg)
        AdLogger.log(context, "${getAdName()}:onAdFailedToLoad $msg")
    }

}
