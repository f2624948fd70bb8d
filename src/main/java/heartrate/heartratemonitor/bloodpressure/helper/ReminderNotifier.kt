/*
 * Builds and posts reminder notifications with custom small and expanded layouts.
 * showRandomReminder picks a reminder category and a matching text and image at random, and
 * showAppNotification supplies fixed content from settings. Both hand off to showNotification,
 * which checks notification permission, derives a channel ID from the suffix and flags, creates
 * that channel on API 26+ if it does not yet exist, fills the RemoteViews and posts the
 * notification under the given ID. RemoteFlags.isFeatureEnabled is read again at several points,
 * so its value shapes the gate, the channel ID, the badge and the ad load.
 */
package heartrate.heartratemonitor.bloodpressure.helper

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import ads.AdThrottle
import app.device.DeviceChecks
import app.filter.AnalyticsEvents
import app.filter.AppSettings
import logging.Log2
import app.prefs.NotificationPermission
import app.prefs.RemoteFlags
import app.recipeinfo.InfoRecipes
import appstate.RemoteViewColors
import com.google.gson.internal.e_2
import heartrate.heartratemonitor.bloodpressure.R
import heartrate.heartratemonitor.bloodpressure.feature.BridgeActivity
import heartrate.heartratemonitor.bloodpressure.feature.MainActivity
import kotlin.random.Random
import kotlin.random.nextInt

object ReminderNotifier {

    /**
     * Returns without posting when the remote feature flag is off, or when the chosen image or
     * text list is empty at the check below.
     */
    fun showRandomReminder(context: Context) {
        if (!RemoteFlags.isFeatureEnabled()) {
            Log2.log(e_2.l("", ""))
            return
        }
        // nextInt with a range includes both ends, so this yields 0 through 4. Values 1 and 2 each
        // pick their own set, while 0, 3 and 4 all fall to the else branch, giving it three
        // chances in five.
        val randomReminder = Random.nextInt(0..4)
        val images: List<Int>
        val texts: ArrayList<String>
        val events: Int
        when (randomReminder) {
            1 -> {
                images = InfoRecipes.bpImages
                texts = InfoRecipes.bpTexts
                // Asks InfoRecipes to load its texts when this list is empty; the emptiness check
                // after the when still stops the reminder if nothing is there.
                if (texts.isEmpty()) {
                    InfoRecipes.loadTexts(context)
                }
                events = AnalyticsEvents.alternateReminder.id
            }

            2 -> {
                images = InfoRecipes.bsImages
                texts = InfoRecipes.bsTexts
                if (texts.isEmpty()) {
                    InfoRecipes.loadTexts(context)
                }
                events = AnalyticsEvents.extraReminder.id
            }

            else -> {
                images = InfoRecipes.hrImages
                texts = InfoRecipes.hrTexts
                if (texts.isEmpty()) {
                    InfoRecipes.loadTexts(context)
                }
                events = AnalyticsEvents.defaultReminder.id
            }
        }

        if (images.isEmpty() || texts.isEmpty()) {
            return
        }
        // The index is drawn over the texts only, so the next check skips the reminder when the
        // images list is shorter. For example, with five texts and three images, a pos of 3 or 4
        // posts nothing.
        val pos = Random.nextInt(texts.indices)
        if (images.size > pos && texts.size > pos) {
            // Uses the fixed notification ID 100, so a new random reminder replaces any earlier
            // one still shown; the same 100 is the request code of the content intent.
            showNotification(
                context,
                texts[pos],
                images[pos],
                100,
                e_2.l("", ""),
                true,
                isSavePic = false,
                isSaveVideo = false,
                BridgeActivity.createPendingIntent(
                    context, 100, events, e_2.l("", ""), e_2.l("", ""), ""
                )
            )
        }
    }

    /**
     * An imgId of -1 leaves the layout's own logo. notificationId identifies both the posted
     * notification and its dismiss broadcast. isSaveVideo raises importance and priority to high,
     * isSavePic turns on channel vibration, and a true isSound gives a new channel no sound.
     */
    fun showNotification(
        context: Context,
        tips: String,
        imgId: Int,
        notificationId: Int,
        suffix: String,
        isSound: Boolean,
        isSavePic: Boolean,
        isSaveVideo: Boolean,
        pendingIntent: PendingIntent?
    ) {
        // Without notification permission nothing is built or posted, and no channel is created.
        if (!NotificationPermission.isGranted(context)) {
            Log2.log(e_2.l("", ""))
            return
        }

        //保证sound改变，会创建一个新的渠道
        val suffixBuilder = StringBuilder()
        if (isSound) {
            suffixBuilder.append(e_2.l("", ""))
        }
        if (isSavePic) {
            suffixBuilder.append(e_2.l("", ""))
        }
        if (isSaveVideo) {
            suffixBuilder.append(e_2.l("", ""))
        }
        if (RemoteFlags.isFeatureEnabled()) {
            suffixBuilder.append(e_2.l("", ""))
        }

        // The full ID, prefixed with the package name, is the real channel key, while the shorter
        // form only feeds the channel name; each combination of suffix and flags maps to its own
        // channel.
        val initialChannelId = "${context.packageName}._notification_channel_${suffix}${suffixBuilder}"
        val channelId = "${suffix}${suffixBuilder}"
        // Notification channels exist only from API 26, so older devices go straight to building
        // the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)   //26 创建渠道
        {
            try {
                val notificationChannel: NotificationManager? =
                    context.getSystemService(e_2.l("", "")) as? NotificationManager
                // An existing channel with this ID is left as it is, because a channel's
                // importance, sound and vibration cannot be changed by the app once it has been
                // created.
                if (notificationChannel != null && notificationChannel.getNotificationChannel(initialChannelId) == null) {
                    val channel: NotificationChannel = NotificationChannel(
                        initialChannelId, "HeartRate_${channelId}", if (isSaveVideo) NotificationManager.IMPORTANCE_HIGH else NotificationManager.IMPORTANCE_DEFAULT
                    )
                    channel.setShowBadge(RemoteFlags.isFeatureEnabled())
                    channel.enableVibration(isSavePic)
                    channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC)
                    if (isSound) {
                        channel.setSound(null, null)
                    } else {
                        val audioAttributes: AudioAttributes =
                            AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .setLegacyStreamType(AudioManager.STREAM_NOTIFICATION)
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
                                .build()
                        if ("".isNotBlank()) {
                            val id = context.resources.getIdentifier(
                                "", e_2.l("", ""), context.packageName
                            )
                            channel.setSound(
                                Uri.parse(
                                    e_2.l("", "") + context.packageName + e_2.l("", "") + id
                                ), audioAttributes
                            )
                        }
                    }
                    notificationChannel.createNotificationChannel(channel)
                }
            } catch (e: Exception) {
                // A failure while creating the channel is only printed; the method still goes on
                // to build and post the notification.
                e.printStackTrace()
            }
        }

        val time = System.currentTimeMillis()
        val smallContentView = RemoteViews(
            context.packageName, R.layout.layout_notification_reminder
        )
        val bigContentView =
            RemoteViews(context.packageName, R.layout.layout_notification_reminder_big)
        // -1 marks "no image", which is what showAppNotification passes.
        if (imgId != -1) {
            smallContentView.setImageViewResource(R.id.ivLogo, imgId)
            bigContentView.setImageViewResource(R.id.ivLogo, imgId)
        }

        smallContentView.setTextViewText(R.id.tvContent, tips)
        bigContentView.setTextViewText(R.id.tvContent, tips)
        bigContentView.setTextViewText(R.id.tvNotNow, context.getString(2131952118))
        if (Build.MODEL != e_2.l("", "")) {
            bigContentView.setTextColor(
                R.id.tvNotNow, context.getColor(R.color.notification_text)
            )
        }
        bigContentView.setTextViewText(R.id.tvGo, context.getString(2131951873))

        // The Not now button sends a broadcast to NotificationCancelReceiver carrying the
        // notification ID. Using that ID as the request code keeps a separate PendingIntent for
        // each notification ID.
        val intent = Intent(context, NotificationCancelReceiver::class.java)
        intent.action = e_2.l("", "")
        intent.putExtra(e_2.l("", ""), notificationId)
        bigContentView.setOnClickPendingIntent(
            R.id.tvNotNow, PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_IMMUTABLE)
        )
        RemoteViewColors.changeNotificationTextColor(
            smallContentView, context, R.id.tvContent, R.color.white_90
        )
        RemoteViewColors.changeNotificationTextColor(
            bigContentView, context, R.id.tvContent, R.color.white_90
        )
        RemoteViewColors.changeNotificationTextColor(
            bigContentView, context, R.id.tvNotNow, R.color.white_60
        )
        val builder = NotificationCompat.Builder(context, initialChannelId)
            .setSmallIcon(R.drawable.icon_notification_logo).setContentText(tips)
            .setContentIntent(pendingIntent)
        // Badge count and icon are set only under the remote flag, matching setShowBadge on the
        // channel.
        if (RemoteFlags.isFeatureEnabled()) {
            builder.setNumber(1)
            builder.setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
        }
        builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setCustomContentView(smallContentView).setCustomBigContentView(bigContentView)
        // The heads-up layout depends on the device
        if (!DeviceChecks.isRestricted()) {
            // On a ROM matching the first entry of romNames with API 31 or later, heads-up uses
            // the compact layout. Other devices get the expanded one, and restricted devices get
            // no custom heads-up view.
            if (DeviceChecks.romNames[0] == DeviceChecks.currentRom().name && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                builder.setCustomHeadsUpContentView(smallContentView)
            } else {
                builder.setCustomHeadsUpContentView(bigContentView)
            }
        }
        // Priority mirrors the channel importance for devices below API 26, which have no
        // channels; setShowWhen(false) hides the time set just before.
        val notification = builder
            .setPriority(if (isSaveVideo) NotificationCompat.PRIORITY_HIGH else NotificationCompat.PRIORITY_DEFAULT)
            .setCategory(e_2.l("", ""))
            .setWhen(time).setShowWhen(false).build()
        (context.getSystemService(e_2.l("", "")) as NotificationManager).notify(
            notificationId, notification
        )

        // The ad load runs after the notification is posted, and any Throwable is logged, so a
        // failure here cannot block the notification.
        try {
            if (RemoteFlags.isFeatureEnabled()){
                AdThrottle.loadAd(context)
            }
        } catch (t: Throwable) {
            Log2.error(t)
        }

    }

    /**
     * Uses notification ID 0 and no image, and opens MainActivity on tap. It always passes true
     * for isSaveVideo, so it takes the high-importance path. The sound setting is passed inverted,
     * so a disabled sound setting gives a silent channel, and vibration follows the vibration
     * setting.
     */
    fun showAppNotification(context: Context) {
        showNotification(
            context,
            context.getString(2131952304),
            -1,
            0,
            e_2.l("", ""),
            !AppSettings.isSoundEnabled(),
            AppSettings.isVibrationEnabled(),
            true,
            PendingIntent.getActivity(context, 0, Intent(context, MainActivity::class.java), PendingIntent.FLAG_IMMUTABLE)
        )
    }
}
