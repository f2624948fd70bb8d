/*
 * Shows two switches for the reminder settings: each starts from the stored AppSettings value and
 * writes every change straight back, with no separate save step.
 */
package heartrate.heartratemonitor.bloodpressure.feature.setting

import androidx.appcompat.widget.SwitchCompat
import app.filter.AppSettings
import bottomsheet.BaseActivity
import heartrate.heartratemonitor.bloodpressure.R

/** Advanced settings: the reminder notifications' sound and vibration (read by ReminderNotifier.showAppNotification). */
class AdvancedActivity : BaseActivity() {

    companion object {}

    override fun getLayoutId(): Int = R.layout.activity_advanced

    override fun initView() {
        findViewById<android.view.View>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<SwitchCompat>(R.id.switchSound).apply {
            // The checked state is set before the listener is attached, so the starting value is
            // not written back.
            isChecked = AppSettings.isSoundEnabled()
            setOnCheckedChangeListener { _, on -> AppSettings.saveSoundEnabled(on) }
        }
        findViewById<SwitchCompat>(R.id.switchVibration).apply {
            isChecked = AppSettings.isVibrationEnabled()
            setOnCheckedChangeListener { _, on -> AppSettings.saveVibrationEnabled(on) }
        }
    }
}
