/*
 * Holds process-wide mutable state (application, config provider, Flutter engine, logger, and the
 * property and listener maps) and exposes it through AnalyticsBridgeImpl. Callers must set
 * application and remoteConfig first: without application most calls return an empty result or do
 * nothing, and without remoteConfig lookups fall back to the StringUtils default. logEvent turns a
 * JSON payload either into Firebase user properties or into one Firebase event with a typed
 * Bundle. Exceptions inside query, logEvent and applyUserProperties are printed and swallowed.
 */
package app.analytics

import android.app.Application
import android.os.Bundle
import app.referrer.DeviceInfo
import app.referrer.ReferrerTracker
import app.text.AdManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.internal.StringUtils
import heartrate.heartratemonitor.bloodpressure.R
import io.flutter.embedding.engine.FlutterEngine
import org.json.JSONObject

object AnalyticsPlugin {
    /**
     * Filled by setUserProperty and by applyUserProperties, which both store String values.
     */
    val userProperties: MutableMap<String, Any?> = mutableMapOf()
    /**
     * Keyed by the name that notifyListener receives.
     */
    val listeners: MutableMap<String, ValueListener> = mutableMapOf()

    private val empty = StringUtils.text("", "")

    var application: Application? = null

    var remoteConfig: ConfigProvider? = null

    var flutterEngine: FlutterEngine? = null

    var eventLogger: EventLogger? = null

    /**
     * Returns the StringUtils default when the provider is missing or returns null or an empty
     * string, so callers never get null.
     */
    private fun remoteValue(key: String): String {
        val value = remoteConfig?.getValue(application, key)
        return if (value.isNullOrEmpty()) empty else value
    }

    object AnalyticsBridgeImpl : AnalyticsBridge {

        /**
         * Branch order matters: two fixed keys are checked first. A query without the separator
         * string is then looked up in remote config, and a query containing it is split with each
         * part looked up. For example, "a" + separator + "b" yields remoteValue("a") and
         * remoteValue("b") joined by the join string.
         */
        override fun query(query: String): String {
            StringUtils.text("", "")
            return try {
                when {
                    query == StringUtils.text("", "") -> collectDeviceInfo()

                    query == StringUtils.text("", "") -> {
                        // DeviceInfo is marked ready before its params are serialized to JSON.
                        DeviceInfo.ready = true
                        JSONObject(DeviceInfo.params).toString()
                    }

                    !AdManager.contains(query, StringUtils.text("", ""), false) -> {
                        remoteValue(query)
                    }

                    else -> serializeStringList(
                        AdManager.split(query, arrayOf(StringUtils.text("", "")))
                    )
                }
            } catch (e: Exception) {
                // Any exception, such as one from JSONObject on the params map, yields "" instead
                // of reaching the caller.
                e.printStackTrace()
                ""
            }
        }

        /**
         * Builds eight fields in a fixed order and joins them with a StringUtils string, so a
         * reader must parse them by position; adding or reordering entries changes the format.
         * Returns "" when application is unset.
         */
        private fun collectDeviceInfo(): String {
            val app = application ?: return ""
            val parts = mutableListOf<String>()

            // When a config provider exists, its onFormClosed is called and "true" becomes the
            // first field; otherwise the StringUtils default does.
            val enabled = remoteConfig?.run {
                onFormClosed()
                "true"
            } ?: StringUtils.text("", "")
            parts.add(enabled)

            parts.add(DeviceInfo.isEmulator().toString())
            parts.add(DeviceInfo.hasSimCard(app).toString())
            parts.add(StringUtils.text("", ""))
            // An integer resource value taken from the build.
            parts.add(app.resources.getInteger(R.integer.flutter_need_build_time).toString())
            parts.add((ReferrerTracker.sourceType).toString())

            val simCountry = DeviceInfo.getSimCountry(app)
            // An empty SIM country is replaced by a default, so this field is never empty.
            parts.add(simCountry.ifEmpty { StringUtils.text("", "") })

            val remotePrefix = remoteConfig?.getValue(application, StringUtils.text("", ""))
            // Country resolution takes the remote value for a fixed key as input, which may be
            // null.
            val country = DeviceInfo.resolveCountry(app, remotePrefix)
            parts.add(country.ifEmpty { StringUtils.text("", "") })

            return parts.joinToString(StringUtils.text("", ""))
        }

        private fun serializeStringList(values: List<String>): String {
            // Each element is resolved through remoteValue, so unknown keys contribute the default
            // instead of breaking the join.
            return values.joinToString(StringUtils.text("", "")) { remoteValue(it) }
        }

        override fun notifyListener(name: String, tag: String) {
            StringUtils.text("", "")
            StringUtils.text("", "")
            // Unknown names are ignored; a non-empty tag calls onValue and an empty tag calls
            // onEmpty.
            val callback = listeners[name]
            when {
                callback == null -> return
                tag.isNotEmpty() -> callback.onValue()
                else -> callback.onEmpty()
            }
        }

        override fun logEvent(payload: String) {
            StringUtils.text("", "")
            try {
                val context = application ?: return

                // A malformed payload throws here and is caught below, so nothing is logged.
                val json = JSONObject(payload)

                // Payloads flagged as user properties are consumed entirely and produce no event.
                if (AnalyticsPlugin.applyUserProperties(context, json))
                    return

                // The key whose String value becomes the event name; that entry is not put in the
                // bundle.
                val eventName = StringUtils.text("", "")
                var eventNameValue = ""

                var bundle = Bundle()

                var keys = json.keys()
                while (keys.hasNext()) {
                    val paramKey = keys.next()
                    val jsonValue = json.opt(paramKey)
                    // opt returns null only for missing keys. A JSONObject.NULL value is not null
                    // and matches none of the type checks below, so it is dropped.
                    if (jsonValue == null)
                        continue

                    // org.json parses 3 as Int, 3000000000 as Long and 1.5 as Double, which
                    // selects the matching put call. Nested objects, arrays and other types are
                    // skipped silently.
                    if (paramKey == eventName && jsonValue is String) {
                        eventNameValue = jsonValue
                    } else if (jsonValue is String) {
                        bundle.putString(paramKey, jsonValue)
                    } else if (jsonValue is Int) {
                        bundle.putInt(paramKey, jsonValue)
                    } else if (jsonValue is Long) {
                        bundle.putLong(paramKey, jsonValue)
                    } else if (jsonValue is Double) {
                        bundle.putDouble(paramKey, jsonValue)
                    } else if (jsonValue is Boolean) {
                        bundle.putBoolean(paramKey, jsonValue)
                    }
                }

                // Without a String value under the name key, no event is sent, even if the bundle
                // holds parameters.
                if (eventNameValue.length > 0) {
                    FirebaseAnalytics.getInstance(context).a(
                        bundle,
                        eventNameValue
                    )
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun isEnabled(key: String): Boolean {
            StringUtils.text("", "")
            // Returns false when application, its context or remoteConfig is missing, or when the
            // provider returns null.
            return application?.applicationContext?.let { context ->
                remoteConfig?.hasFlag(context, key)
            } ?: false
        }

        override fun setUserProperty(key: String, value: String) {
            StringUtils.text("", "")
            StringUtils.text("", "")
            // Only stores the value locally; unlike applyUserProperties, it does not forward it to
            // Firebase.
            userProperties[key] = value
        }

        override fun runAction(name: String) {
            StringUtils.text("", "")
            // Does nothing when either application or remoteConfig is null.
            application?.let { context ->
                val config = remoteConfig ?: return
                config.handleAction(context, name)
            }
        }
    }

    /**
     * Returns true only when the payload's flag key reads as boolean true; optBoolean also accepts
     * the string "true". Each other String entry is then stored in userProperties and passed to
     * Firebase, and non-String values are skipped. If an exception occurs after some entries are
     * stored, result stays false, so logEvent goes on to treat the payload as an event.
     */
    private fun AnalyticsPlugin.applyUserProperties(app: Application, json: JSONObject) : Boolean {
        var result = false
        try {
            val key = StringUtils.text("", "")
            val enabled = json.optBoolean(key)
            if (enabled) {
                val firebaseAnalytics = FirebaseAnalytics.getInstance(app)
                varKeys@ for (paramKey in json.keys()) {
                    if (paramKey == key) continue@varKeys
                    val jsonValue = json.opt(paramKey)
                    if (jsonValue == null || jsonValue !is String) continue@varKeys
                    userProperties[paramKey] = jsonValue
                    firebaseAnalytics.a.zzO(
                        null,
                        paramKey,
                        jsonValue,
                        false
                    )
                }
            }
            result = enabled
        } catch (e: Exception) {
           e.printStackTrace()
        }
        return result
    }
}
