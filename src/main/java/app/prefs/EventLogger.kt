/*
 * Sends Firebase Analytics events, each named by a category string and carrying one "value"
 * parameter built from a tag and optional joined keys. Most entry points take the category from
 * e_2.l, join their keys through joinParams and route through dispatch, logFirst or logEvent. Most
 * paths end at the four-argument logEvent. AppSettings.firstLaunch decides whether a tag gets the
 * "_first" suffix. The UsageStats day fields are read and rewritten on every getDailyCounter call.
 */
package app.prefs

import android.content.Context
import android.os.Bundle
import android.telephony.TelephonyManager
import app.analytics.SpecialEventLogger
import app.filter.AppSettings
import app.settings.UsageStats
import app.util.AppUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.internal.e_2
import java.util.Locale

object EventLogger {
    @JvmStatic val instance: EventLogger get() = this

    /**
     * 记录事件。
     *
     * 输出格式为："参数#拼接参数"。
     * @param context     上下文
     * @param category    事件类型
     * @param label       事件参数
     * @param joinLabel   拼接参数
     */
    @JvmStatic
    fun logEvent(context: Context, category: String, label: String, joinLabel: String) {
        // The category becomes the event name and eventValue goes under "value"; label "home" with
        // joinLabel "US#3" sends "home#US#3", while a blank joinLabel sends just "home".
        kotlin.run {
            var eventValue = label
            if (!joinLabel.isBlank()) {
                eventValue += "#$joinLabel"
            }
            FirebaseAnalytics.getInstance(context).logEvent(category, Bundle().apply { putString("value", eventValue) })
        }
    }

    @JvmStatic
    fun getDeviceTag(context: Context): String {
        // Uses the SIM country ISO code, falling back to the default locale's country when there
        // is no TelephonyManager or the code is blank; a device with no SIM in Locale.GERMANY
        // gives "DE".
        return (context.getSystemService(TelephonyManager::class.java)?.simCountryIso ?: "").ifBlank { Locale.getDefault().country }
    }

    @JvmStatic
    fun logEventWithParams(context: Context, eventName: String, vararg joinKeys: String) {
        val category = e_2.l("", "")
        // firstOnly is always true here, so on a first launch the event goes out as eventName +
        // "_first" instead of eventName.
        dispatch(context, category, eventName, joinParams(*joinKeys), true)
    }


    /**
     * firstOnly 且 firstLaunch 时记录 tag + "_first"（附设备标识），否则记录 tag 并附带设备标识和每日计数。
     */
    fun logWithDevice(context: Context, tag: String, firstOnly: Boolean) {
        val category = e_2.l("", "")
        if (firstOnly && AppSettings.firstLaunch) {
            logFirst(context, tag, getDeviceTag(context))
        } else {
            logEvent(
                context,
                category,
                tag,
                joinParams(getDeviceTag(context), getDailyCounter())
            )
        }
    }

    /**
     * @see logWithDevice
     * @see dispatch
     *
     * @param tag   统计tag
     */
    @JvmStatic
    fun logOnce(context: Context, tag: String) {
        val category = e_2.l("", "")
        // On a first launch only tag + "_first" is logged, with no keys; otherwise the plain tag
        // is logged, never both.
        if (AppSettings.firstLaunch) logFirst(
            context,
            tag
        ) else logEvent(context, category, tag, "")
    }

    /**
     * @see dispatch
     */
    fun logWithParams(context: Context, tag: String, firstOnly: Boolean, vararg joinKeys: String) {
        val category = e_2.l("", "")
        dispatch(context, category, tag, joinParams(*joinKeys), firstOnly)
    }

    /**
     * 仅在 firstLaunch 时记录；tag 不含特定标记时追加 "_first"。
     */
    fun logFirstIfNeeded(context: Context, tag: String) {
        if (AppSettings.firstLaunch) {
            val tagWithFirst =
                if (!tag.contains(e_2.l("", ""), ignoreCase = false)) "${tag}_first" else tag
            logEvent(context, e_2.l("", ""), tagWithFirst, "")
        }
    }

    /**
     * @see dispatch
     */
    fun logCombined(context: Context, tag: String, firstOnly: Boolean, vararg joinKeys: String) {
        val category = e_2.l("", "")
        dispatch(context, category, tag, joinParams(*joinKeys), firstOnly)
    }

    /**
     * @see logFirst
     *
     * @param firstOnly 如果存在、并且 firstOnly 是true的话，记录 tag + "_first"
     */
    fun dispatch(
        context: Context,
        category: String,
        tag: String,
        joinKeys: String,
        firstOnly: Boolean
    ) {
        // Both conditions must hold for the "_first" path; a false firstOnly logs the plain tag
        // even on a first launch.
        if (firstOnly && AppSettings.firstLaunch) {
            // logFirst ignores the category passed here and takes its own from e_2.l; joinKeys is
            // already joined, and as a single vararg element it comes back unchanged from
            // joinParams.
            logFirst(context, tag, joinKeys)
        } else {
            logEvent(context, category, tag, joinKeys)
        }
    }

    /**
     * 记录第一次出现的事件。
     * @param   joinKeys  可选的拼接参数
     */
    fun logFirst(context: Context, pattern: String, vararg joinKeys: String) {
        // firstLaunch is checked again, so direct callers get nothing outside a first launch;
        // pattern "open" is logged as "open_first".
        if (AppSettings.firstLaunch)
            logEvent(
                context,
                e_2.l("", ""),
                pattern + "_first",
                joinParams(*joinKeys)
            )
    }

    @JvmStatic
    fun getDailyCounter(): String {
        var dailyCounter: Long = UsageStats.dailyCounter
        val lastCounterDay: Long = UsageStats.lastCounterDay
        // Day starts are compared rather than raw times, so any number of calls on one day raise
        // the counter at most once.
        val start = AppUtils.startOfDayMillis(lastCounterDay)
        val end = AppUtils.startOfDayMillis(System.currentTimeMillis())
        if (start != end) {
            // The counter grows by one per new day on which this runs, not by days elapsed: a
            // stored 4 with the last call three days ago returns 5.
            dailyCounter += 1L
            UsageStats.dailyCounter = dailyCounter
        }
        // Written on every call, even without an increment, so the next comparison is against the
        // day of the latest call.
        UsageStats.lastCounterDay = System.currentTimeMillis()
        return dailyCounter.toString()
    }


    /**
     * @see logEvent
     */
    @JvmStatic
    fun logPlain(context: Context, tag: String, vararg joinKeys: String) {
        val category = e_2.l("", "")
        dispatch(
            context,
            category,
            tag,
            joinParams(*joinKeys),
            false
        )
    }

    /**
     * @see dispatch
     */
    fun logParams(context: Context, tag: String, vararg joinKeys: String) {
        val category = e_2.l("", "")
        dispatch(context, category, tag, joinParams(*joinKeys), false)
    }

    fun logFlagged(context: Context, tag: String, isPro: Boolean, vararg joinKeys: String) {
        val fixed = e_2.l("", "")
        dispatch(context, fixed, tag, joinParams(*joinKeys), isPro)
    }


    fun logKey(context: Context, tag: String) {
        dispatch(context, e_2.l("", ""), tag, "", false)
    }

    fun logSimple(context: Context, tag: String) {
        val category = e_2.l("", "")
        logEvent(context, category, tag, "")
    }

    fun logAll(context: Context, tag: String, vararg keys: String) {
        val category = e_2.l("", "")
        // On a first launch this sends two events, tag + "_first" and tag, both with the same
        // joined keys, and then also reports the tag through SpecialEventLogger.
        logFirst(context, tag, *keys)
        logEvent(context, category, tag, joinParams(*keys))
        SpecialEventLogger.logEvent(context, tag)
    }

    @JvmStatic fun logEvent(context: Context, tag: String) = logSimple(context, tag)

    @JvmStatic
    fun logEvent(context: Context, category: String, firstOnly: Boolean, tag: String, vararg joinKeys: String) =
        dispatch(context, category, tag, joinParams(*joinKeys), firstOnly)

    /**
     * The one-liners below only forward to the methods above; track passes no keys, so its value
     * carries only the tag or tag + "_first".
     */
    fun log(context: Context, tag: String, vararg joinKeys: String) = logParams(context, tag, *joinKeys)
    /** An event with its own parameters. */
    fun log(context: Context, tag: String, params: Bundle) = FirebaseAnalytics.getInstance(context).logEvent(tag, params)
    fun track(context: Context, tag: String, firstOnly: Boolean) = logWithParams(context, tag, firstOnly)
    fun trackScreen(context: Context, tag: String) = logOnce(context, tag)
    fun trackEvent(context: Context, tag: String) = logSimple(context, tag)
    fun sendEvent(context: Context, tag: String, firstOnly: Boolean, vararg joinKeys: String) =
        logWithParams(context, tag, firstOnly, *joinKeys)
    fun sendSimpleEvent(context: Context, tag: String) = logSimple(context, tag)
    fun logResult(context: Context, tag: String, firstOnly: Boolean, vararg joinKeys: String) =
        logWithParams(context, tag, firstOnly, *joinKeys)
    fun logPageShow(context: Context, tag: String) = logOnce(context, tag)
    fun logPageView(context: Context, tag: String) = logSimple(context, tag)

    /** The day-count parameter. */
    @JvmStatic fun baseParam(): String = getDailyCounter()

    /** The device (country) parameter. */
    @JvmStatic fun contextParam(context: Context): String = getDeviceTag(context)

    /**
     * 事件上报参数拼接。
     */
    private fun joinParams(vararg joinKeys: String): String {
        var joinParams = ""
        val international = e_2.l("", "")
        try {
            if (!joinKeys.toString().isBlank()) {
                // No keys give an empty string; keys "US" and "3" give the two joined by the e_2.l
                // separator.
                joinParams = joinKeys.joinToString(international)
            }
        } catch (e: Exception) {
            if (!joinKeys.toString().isBlank()) {
                val stringBuffer: StringBuffer = StringBuffer()
                for (item in joinKeys) {
                    if (item.isBlank()) continue
                    stringBuffer.append("$item&")
                }
                if (stringBuffer.length > 2) {
                    joinParams = stringBuffer.substring(0, stringBuffer.length - 2)
                }
            }
        }
        return joinParams
    }

}
