package account

import analytics.AnalyticsHub
import com.google.gson.internal.e_2
import login.LoginCallback
import state.AppState

/** Ends a sign-in started from the account row and posts the login result (the Me tab then syncs). */
class AccountLoginCallback : LoginCallback {
    override fun onLoginSuccess() {
        AppState.isLoginStarted = false
        AnalyticsHub.instance.post(e_2.l("", ""), true)
    }
}
