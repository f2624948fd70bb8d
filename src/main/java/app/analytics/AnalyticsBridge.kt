/*
 * Declares the query, flag, event, listener, property and action operations that
 * AnalyticsPlugin.AnalyticsBridgeImpl serves, plus a shared client.
 */
package app.analytics

import app.network.Client
import app.network.DefaultClient

interface AnalyticsBridge {
    companion object Companion {
        /**
         * The lazy delegate builds one DefaultClient on first access and returns that same
         * instance afterwards.
         */
        private val client by lazy(ClientFactory)

        private object ClientFactory : () -> Client<Any?> {
            override fun invoke(): Client<Any?> = DefaultClient()
        }

        fun getClient(): Client<Any?> = client
    }

    fun query(key: String): String
    fun isEnabled(key: String): Boolean

    fun logEvent(eventData: String)
    fun notifyListener(eventName: String, eventValue: String)
    fun setUserProperty(key: String, value: String)
    fun runAction(key: String)
}
