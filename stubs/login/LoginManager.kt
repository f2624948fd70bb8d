// Stand-in for the sign-in library's manager (the sign-in service is not rebuilt): login() signs the local user in and reports to the callback.
package login

import common.AccountUtils

object LoginManager {
    var callback: LoginCallback? = null
    var session: LoginSession? = null

    fun login() {
        val session = session ?: return
        AccountUtils.signIn(session.userName)
        callback?.onLoginSuccess()
    }
}

interface LoginCallback {
    fun onLoginSuccess()
}
