package app.feedback

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import heartrate.heartratemonitor.bloodpressure.R

/** Hands feedback to the mail client (a host) as a new mail; an empty text is refused with a toast. */
object FeedbackSender {
    fun send(activity: Activity, text: String): Boolean {
        if (text.isBlank()) {
            Toast.makeText(activity, R.string.me_feedback_empty, Toast.LENGTH_SHORT).show()
            return false
        }
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name))
            .putExtra(Intent.EXTRA_TEXT, text)
        return try {
            activity.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }
}
