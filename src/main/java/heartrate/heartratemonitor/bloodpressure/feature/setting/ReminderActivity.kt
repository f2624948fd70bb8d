/*
 * Loads the saved "h:m" time into a view model holding hour and minute, which start at 8:00 when
 * nothing is saved. The time is shown as "HH:mm" and can be changed with a time picker. The switch
 * starts from the stored enabled flag; turning it on without notification permission asks for it
 * and unchecks the switch if refused. Only Save persists anything: it writes the time and flag to
 * AppSettings and hands a ReminderItem to ReminderHelper. Back keeps nothing.
 */
package heartrate.heartratemonitor.bloodpressure.feature.setting

import android.app.TimePickerDialog
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.filter.AppSettings
import app.prefs.NotificationPermission
import app.settings2.ReminderHelper
import bottomsheet.BaseActivity
import com.android.utils.reminder.ReminderItem
import heartrate.heartratemonitor.bloodpressure.R
import java.util.Locale

/** The daily measure reminder: on/off and its time; saving stores it and sets its alarm. */
class ReminderActivity : BaseActivity() {

    class ReminderViewModel : ViewModel() {
        val hour = MutableLiveData(8)
        val minute = MutableLiveData(0)
    }

    companion object

    val viewModel: ReminderViewModel by viewModels()

    /** The saved time as "h:m" ("" when none). */
    var savedTime: String = ""

    /**
     * Set in initView and read by save, so save only works after initView.
     */
    private lateinit var switch: SwitchCompat

    override fun getLayoutId(): Int = R.layout.activity_reminder

    override fun initView() {
        savedTime = AppSettings.getSavedReminder()
        if (savedTime.isNotBlank()) {
            // save stores the time unpadded, e.g. "7:5" for 07:05, giving ["7", "5"]; a value
            // without a colon or with non-digits throws.
            val parts = savedTime.split(":")
            viewModel.hour.value = parts[0].toInt()
            viewModel.minute.value = parts[1].toInt()
        }
        switch = findViewById(R.id.switchReminder)
        switch.isChecked = AppSettings.isReminderEnabled()
        switch.setOnCheckedChangeListener { _, checked ->
            if (checked && !NotificationPermission.isGranted(this)) {
                // The callback is set before the request so the result reaches it; unchecking on
                // refusal calls this listener again with false, which does nothing.
                NotificationPermission.callback = { granted, _ -> if (!granted) switch.isChecked = false }
                NotificationPermission.request()
            }
        }
        val tvTime = findViewById<TextView>(R.id.tvTime)
        // Both observers write the full time, so a change to either field reformats both; each
        // also fires once with the current value.
        viewModel.minute.observe(this) { tvTime.text = timeText() }
        viewModel.hour.observe(this) { tvTime.text = timeText() }
        tvTime.setOnClickListener {
            TimePickerDialog(this, { _, h, m ->
                viewModel.hour.value = h
                viewModel.minute.value = m
            }, viewModel.hour.value!!, viewModel.minute.value!!, true).show()
        }
        // Saves before finishing; the back arrow finishes without saving.
        findViewById<TextView>(R.id.tvSave).setOnClickListener { save(); finish() }
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
    }

    /**
     * %02d pads each field, so hour 7 and minute 5 show as "07:05".
     */
    private fun timeText() = String.format(Locale.getDefault(), "%02d:%02d", viewModel.hour.value, viewModel.minute.value)

    /** Stores the reminder ("h:m", on/off) and sets its alarm. */
    fun save() {
        val hour = viewModel.hour.value!!
        val minute = viewModel.minute.value!!
        // Unpadded, so 07:05 is stored as "7:5", the form initView splits back.
        savedTime = "$hour:$minute"
        AppSettings.setSavedReminder(savedTime)
        AppSettings.setReminderEnabled(switch.isChecked)
        val item = ReminderItem(hour, minute)
        // The on/off state travels in isSelected, so a switched-off reminder is still passed on
        // with its time.
        item.isSelected = switch.isChecked
        ReminderHelper.saveReminder(this, item)
    }
}
