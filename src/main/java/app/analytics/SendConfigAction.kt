/*
 * Marks DeviceInfo ready, then posts its params as JSON through the plugin's logger as a user
 * property; without a logger nothing is sent.
 */
package app.analytics

import app.referrer.DeviceInfo
import com.google.gson.internal.StringUtils
import org.json.JSONObject

object SendConfigAction : () -> Unit {
    override fun invoke() {
        DeviceInfo.ready = true

        val json = JSONObject(DeviceInfo.params).toString()

        AnalyticsPlugin.eventLogger?.postUserProperty(
            StringUtils.text("", ""),
            json
        )
    }
}
