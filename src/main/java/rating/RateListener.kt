package rating

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.filter.AppSettings
import app.util.FeedbackDialog

/** What a rating does: four or five stars open the app's store page (the store is a host), fewer open the feedback dialog. */
class RateListener(private val activity: Activity) {
    fun onRated(stars: Int) {
        AppSettings.hasRated = true
        if (stars >= 4) {
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        } else {
            FeedbackDialog(activity).show()
        }
    }
}
