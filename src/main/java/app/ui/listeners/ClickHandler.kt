/*
 * A click listener whose kind picks the action. Kind 0 passes the click to b2_2.a, kinds 1 and 2
 * close their activity, and any other kind handles leaving ReminderActivity. The reminder case
 * closes the screen at once unless AppSettings.isEnabled() and the notification permission both
 * hold and something has changed. In that case it asks through a ConfirmDialog first.
 */
package app.ui.listeners

import android.view.View
import com.inmobi.media.b2_2
import com.lib.torvimex.ui.AiFaqActivity
import heartrate.heartratemonitor.bloodpressure.R
import heartrate.heartratemonitor.bloodpressure.feature.setting.AdvancedActivity
import heartrate.heartratemonitor.bloodpressure.feature.setting.ReminderActivity
import app.filter.AppSettings
import app.prefs.NotificationPermission
import app.heartrate.animation.ConfirmDialog
import app.reminder.ResultStepCountListener
import app.reminder.ResultHeartRateListener

class ClickHandler(
    val target: Any,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        val target = target
        when (kind) {
            0 -> b2_2.a(target as b2_2, view)
            1 -> {
                val activity = target as AiFaqActivity
                val companion = AiFaqActivity.Companion
                activity.finish()
            }
            2 -> {
                val activity = target as AdvancedActivity
                val companion = AdvancedActivity.Companion
                activity.finish()
            }
            else -> {
                val activity = target as ReminderActivity
                val companion = ReminderActivity.Companion
                val setting = AppSettings
                val ctx = activity
                // If the setting is off or the permission is missing, nothing is compared and the
                // screen just closes.
                if (setting.isEnabled() && NotificationPermission.isGranted(ctx)) {
                    // The current time is rebuilt as hour, a colon and minute without padding, so
                    // hour 7 and minute 5 give "7:5". The screen counts as unchanged only if this
                    // equals savedTime exactly and both saved setting values also match.
                    if (activity.savedTime == activity.viewModel.hour.getValue().toString() + ":" + activity.viewModel.minute.getValue() &&
                        activity.savedFirst == setting.firstValue() &&
                        activity.savedSecond == setting.secondValue()
                    ) {
                        activity.finish()
                    } else {
                        ConfirmDialog(
                            ctx,
                            null,
                            R.string.guide_dialog_title,
                            R.string.ai_loading_continue,
                            R.string.guide_dialog_content,
                            ResultStepCountListener(activity),
                            ResultHeartRateListener(activity),
                            1558
                        ).show()
                    }
                } else {
                    activity.finish()
                }
            }
        }
    }
}
