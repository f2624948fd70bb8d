/*
 * Handles the result of connecting to the Play Install Referrer service. When setup succeeds, it
 * reads the referrer string and hands it to ReferrerTracker.saveReferrer; whatever the response
 * code, it then ends the client connection.
 */
package app.referrer

import android.content.Context
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener

class ReferrerStateListener(
    private val client: InstallReferrerClient,
    private val context: Context
): InstallReferrerStateListener {
    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        client.run {
            when(responseCode) {
                // 0 is the OK response code; any other code skips straight to endConnection, and a
                // null referrer is passed on as "".
                0 -> {
                    try {
                        val response = installReferrer
                        val referrerUrl: String = response.installReferrer ?: ""
                        ReferrerTracker.saveReferrer(context, referrerUrl)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
                else -> {}
            }
            // release the connection to the referrer service
            endConnection()
        }
    }

    /**
     * A disconnect is ignored and no reconnect is attempted.
     */
    override fun onInstallReferrerServiceDisconnected() {

    }
}
