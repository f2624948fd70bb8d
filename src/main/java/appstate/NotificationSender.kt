/*
 * Builds reminder notifications in two forms, custom views or plain text, and hands both to one
 * posting step that creates the channel, adds the shared icon, title and auto-cancel, then posts
 * under the caller's id.
 */
package appstate

import android.app.PendingIntent
import android.content.Context
import android.widget.RemoteViews
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import heartrate.heartratemonitor.bloodpressure.R

/** Posts the app's reminder notifications on its reminder channel (made on first use). */
object NotificationSender {
    const val CHANNEL_ID = "reminder"

    fun ensureChannel(context: Context) {
        val channel = NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_DEFAULT)
            .setName(context.getString(2131952304))
            .build()
        // Creating a channel that already exists does not duplicate it, so post calls this before
        // every notification.
        NotificationManagerCompat.from(context).createNotificationChannel(channel)
    }

    /** A notification with custom small and big views; a tap sends [intent]. */
    fun notify(context: Context, small: RemoteViews, big: RemoteViews, intent: PendingIntent?, id: Int) {
        // DecoratedCustomViewStyle keeps the system header around the small and big custom views.
        post(
            context, id, NotificationCompat.Builder(context, CHANNEL_ID)
                .setStyle(NotificationCompat.DecoratedCustomViewStyle())
                .setCustomContentView(small)
                .setCustomBigContentView(big)
                .setContentIntent(intent)
        )
    }

    /** A plain text notification; a tap sends [intent]. */
    fun notify(context: Context, text: String, intent: PendingIntent?, id: Int) {
        post(context, id, NotificationCompat.Builder(context, CHANNEL_ID).setContentText(text).setContentIntent(intent))
    }

    private fun post(context: Context, id: Int, builder: NotificationCompat.Builder) {
        ensureChannel(context)
        val notification = builder.setSmallIcon(R.drawable.icon_notification_logo)
            .setContentTitle(context.getString(R.string.app_name))
            .setAutoCancel(true)
            .build()
        try {
            // Posting with an id already shown replaces that notification.
            NotificationManagerCompat.from(context).notify(id, notification)
        } catch (e: SecurityException) {
            // A SecurityException from posting is printed and the notification is skipped, so
            // callers never see it.
            e.printStackTrace()
        }
    }
}
