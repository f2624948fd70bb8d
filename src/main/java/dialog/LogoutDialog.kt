package dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import analytics.AnalyticsHub
import com.google.gson.internal.e_2
import common.AccountUtils
import heartrate.heartratemonitor.bloodpressure.R

/** Asks before signing out; signing out posts the logout event the Me tab's account row listens for. */
class LogoutDialog(private val activity: Activity) {
    fun show() {
        AlertDialog.Builder(activity)
            .setMessage(R.string.me_logout_confirm)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                AccountUtils.signOut()
                AnalyticsHub.instance.post(e_2.l("", ""))
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
