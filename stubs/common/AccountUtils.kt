// Stand-in for the Google sign-in account store (the sign-in service is not rebuilt): a local user signed in and out on request.
package common

import android.content.Context
import app.core.AppContextHolder

object AccountUtils {
    private val prefs get() = AppContextHolder.get().getSharedPreferences("local_account", Context.MODE_PRIVATE)

    val uid: String get() = prefs.getString("uid", "") ?: ""
    val userName: String get() = prefs.getString("name", "") ?: ""

    fun isLoggedIn(): Boolean = uid.isNotEmpty()

    fun signIn(name: String) {
        prefs.edit().putString("uid", "local-" + name.hashCode().toUInt()).putString("name", name).commit()
    }

    fun signOut() {
        prefs.edit().clear().commit()
    }
}
