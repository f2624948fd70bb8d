package app.referrer

import android.content.Context
import android.os.Bundle
import logging.Log2 as Logger
import referrerclient.ReferrerClient
import referrerclient.StateListener

class ReferrerStateListener(
    private val client: ReferrerClient,
    private val context: Context
): StateListener {
    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        client.run {
            when(responseCode) {
                0 -> {
                    try {
                        val response = getReferrerDetails()
                        val referrerUrl: String = (response.bundle as Bundle).getString("install_referrer") ?: ""
                        ReferrerTracker.saveReferrer(context, referrerUrl)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
                else -> {}
            }
            // release the connection to the referrer service
            state = 3
            if (serviceConnection != null) {
                Logger.log("Unbinding from service.")
                appContext.unbindService(serviceConnection)
                serviceConnection = null
            }
            service = null
        }
    }

    override fun onInstallReferrerServiceDisconnected() {

    }
}
