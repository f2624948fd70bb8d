// Stand-in for the sign-in library's session (the sign-in service is not rebuilt): holds the activity that asked and the local user's name.
package login

import android.app.Activity

class LoginSession {
    var activity: Activity? = null
    val userName: String = "Local user"

    fun start(activity: Activity) {
        this.activity = activity
    }
}
