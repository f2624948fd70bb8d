/*
 * Shows one blood-pressure record for adding or editing. The pickers, date, gender, age and note
 * tags write straight into the mutable `record`, while `originalRecord` holds a field-by-field
 * copy taken in initData, so isDataChanged can decide whether leaving should ask first and whether
 * saving is enabled. initData must run before setupViews, because the views are filled from
 * `record` and `mode`. Saving runs on an IO coroutine: preSave validates and checks for a time
 * clash, save hands the record to BpRepository, updates the has-record and reminder flags, moves
 * the alarm time in refreshBpRecord, posts analytics and finishes on the main thread. Deleting
 * goes through save with isDeleted set.
 */
package com.lib.bloodpressure.feature.result

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import by.kirich1409.viewbindingdelegate.viewBinding
import ads.AdFeatureSwitch
import ads.BannerAdBase
import adevents.AdEventListener
import ads.AdSlot
import ads.HistoryBannerAdSlot
import app.bloodpressure.format.genderLabel
import app.bloodpressure.format.pressureLevel
import app.bmi.util.BmiUtils
import analytics.AnalyticsHub as Tracker
import app.filter.AnalyticsEvents
import app.filter.AppSettings
import a2.AdState
import androidx.core.content.res.ResourcesCompat
import app.noteedit.TextItemAdapter
import app.prefs.EventLogger
import click.ClickBinder
import app.sync.WindowInsetsHelper
import app.ui.DateFormatUtils
import app.ui.UiHelper
import app.util.AppUtils
import app.view.ViewHelper
import bloodpressure.data.BPDataHelper
import bloodpressure.data.BpPreferences
import bloodpressure.data.RecordMode
import bloodpressure.databinding.ActivityBpResultBinding
import bloodpressure.repository.BloodPressureRepository as BpRepository
import bottomsheet.BaseActivity
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.selredor.framework.feature.node.EditNotesActivity
import com.lib.bloodpressure.db.BloodPressureInfo
import app.heartrate.animation.ConfirmDialog
import heartrate.heartratemonitor.bloodpressure.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Log2
import ui.picker.AgePickerDialog
import ui.picker.CalendarPickerDialog
import ui.picker.GenderPickerDialog
import java.util.ArrayList

class BPResultActivity : BaseActivity() {

    companion object {
        /**
         * KEY_MODE, KEY_RECORD and KEY_ORIGINAL_RECORD name the Bundle entries written in
         * onSaveInstanceState, and initData also uses them to read the intent extras; TAG_SELECTED
         * is the marker that updateSaveState puts on ivBack.
         */
        private val KEY_MODE = com.google.gson.internal.e_2.l("", "")
        private val KEY_RECORD = com.google.gson.internal.e_2.l("", "")
        private val KEY_ORIGINAL_RECORD = com.google.gson.internal.e_2.l("", "")
        private val TAG_SELECTED =
            com.google.gson.internal.e_2.l("", "")

        /**
         * Passes the record as an extra that initData reads back with getSerializableExtra,
         * together with the mode that selects the add or edit behaviour.
         */
        fun start(activity: Activity, record: BloodPressureInfo, mode: Int) {
            val intent = Intent(activity, BPResultActivity::class.java)
            intent.putExtra(com.google.gson.internal.e_2.l("", ""), record)
            intent.putExtra(com.google.gson.internal.e_2.l("", ""), mode)
            activity.startActivity(intent)
        }
    }


    /**
     * Bound lazily to the layout that getLayoutId returns, so it is usable from setupStatusBar and
     * setupViews onward.
     */
    private val binding by viewBinding(ActivityBpResultBinding::bind)

    /**
     * Stays ADD until initData reads a mode from the intent or saved state; every branch in this
     * class compares it against RecordMode values.
     */
    private var mode = RecordMode.ADD.value

    /**
     * `record` is the working copy that every picker callback edits in place, and `originalRecord`
     * is the baseline for isDataChanged; both start as fresh records so the comparison still works
     * when no record extra arrives.
     */
    private var record = BPDataHelper.newRecord()
    private var originalRecord = BPDataHelper.newRecord()
    /**
     * Assigned only in setupViews, so the launcher callback and the selection listener that touch
     * it must not fire before then.
     */
    private lateinit var notesAdapter: TextItemAdapter

    /**
     * Only a RESULT_OK return reloads the tag list from AppSettings; a cancelled editor leaves the
     * adapter as it was.
     */
    private val editNotesLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == android.app.Activity.RESULT_OK) notesAdapter.setItems(AppSettings.getNoteTags().toMutableList())
    }


    /**
     * Starts as true and turns false only when every scalar field matches the baseline and the
     * notes hold the same tags. Times count as equal when they fall in the same minute, so
     * 10:15:05 against 10:15:40 is not a change.
     */
    private fun isDataChanged(): Boolean {
        var result = true
        val equalTime =
            BmiUtils.truncateToMinute(originalRecord.recordTime) ==
            BmiUtils.truncateToMinute(record.recordTime)
                || originalRecord.recordTime == record.recordTime
        if (equalTime
            && originalRecord.age == record.age
            && originalRecord.gender == record.gender
            && originalRecord.systolic == record.systolic
            && originalRecord.diastolic == record.diastolic
            && originalRecord.pulse == record.pulse
        ) {
            // notes are compared regardless of their order
            val oldNotes = originalRecord.notes.sorted().joinToString()
            // Sorting before joining makes ["b", "a"] and ["a", "b"] both become "a, b", so
            // reordering tags alone does not count as an edit.
            val newNotes = record.notes.sorted().joinToString()
            result = oldNotes != newNotes
        }
        Log2.d("checkIsDataChanged: $result")
        return result
    }

    /**
     * Recomputes the pressure level from the current systolic and diastolic values and recolours
     * the icon, title, description, chart and all three pickers. It ends by refreshing the save
     * state. It is called after systolic and diastolic changes and once at the end of setupViews.
     */
    private fun bindRecordInfo() {
        val levelInfo = record.pressureLevel()
        val colorRes = levelInfo.getColor(this)
        val colorInt = colorRes
        binding.ivLevel.setImageResource(levelInfo.getIconRes())
        val desc = levelInfo.getTitleRes()
        binding.tvLevelName.setText(desc)
        binding.tvLevelName.setTextColor(colorInt)
        binding.tvLevelDesc.text = levelInfo.getDescription()
        binding.levelChart.setData(levelInfo.getChartData())
        with(binding.pickerSystolic) { setSelectedTextColor(colorInt) }
        with(binding.pickerDiastolic) { setSelectedTextColor(colorInt) }
        with(binding.pickerPulse) { setSelectedTextColor(colorInt) }
        updateSaveState(isDataChanged())
    }

    /**
     * The tag on ivBack is the flag that the back click handler reads. In ADD mode it is always
     * set, so leaving a new record always asks first. In EDIT mode it is set only when something
     * changed, and the save button is enabled and drawn white or white_50 to match. Other modes
     * change nothing.
     */
    private fun updateSaveState(isChanged: Boolean) {
        if (mode == RecordMode.ADD.value) {
            binding.ivBack.tag = TAG_SELECTED
        } else if (mode == RecordMode.EDIT.value) {
            binding.ivBack.tag = if (isChanged) TAG_SELECTED else ""

            binding.tvSave.isEnabled = isChanged
            binding.tvSave.setTextColor(
                if (isChanged) binding.tvSave.resources.getColor(R.color.white) else binding.tvSave.resources.getColor(R.color.white_50)
            )
        }
    }

    /**
     * Joins systolic, diastolic, pulse, age and gender, each followed by fixed separator text, for
     * the event payloads in initData and onRecordSaved. The exact values 102, 72, 64 and 35 are
     * replaced by fixed text instead of their number, and gender 1, 2 and any other value each map
     * to one fixed text.
     */
    private fun buildSummary(record: BloodPressureInfo): String {
        val sb = StringBuffer()
        sb.append(if (record.systolic == 102) com.google.gson.internal.e_2.l("", "") else record.systolic).append(com.google.gson.internal.e_2.l("", ""))
            .append(if (record.diastolic == 72) com.google.gson.internal.e_2.l("", "") else record.diastolic).append(com.google.gson.internal.e_2.l("", ""))
            .append(if (record.pulse == 64) com.google.gson.internal.e_2.l("", "") else record.pulse).append(com.google.gson.internal.e_2.l("", ""))
            .append(if (record.age == 35) com.google.gson.internal.e_2.l("", "") else record.age).append(com.google.gson.internal.e_2.l("", ""))
            .append(
                when (record.gender) {
                    1 -> com.google.gson.internal.e_2.l("", "")
                    2 -> com.google.gson.internal.e_2.l("", "")
                    else -> com.google.gson.internal.e_2.l("", "")
                }
            )
        return sb.toString()
    }

    /**
     * For non-import saves, systolic must exceed diastolic: 120/80 passes, while 80/80 or 70/90
     * shows a toast and nothing is saved. Accepted values are stored in BpPreferences. Non-ADD
     * modes skip the duplicate-time check.
     */
    private suspend fun preSave(isImport: Boolean) {
        if (!isImport) {
            if (record.systolic <= record.diastolic) {
                // preSave runs on Dispatchers.IO, so the toast has to be posted to the main
                // dispatcher.
                withContext(Dispatchers.Main) {
                    Toast.makeText(this@BPResultActivity, R.string.lib_bp_change_tip, Toast.LENGTH_SHORT).show()
                }
                return
            }
            BpPreferences.systolic = record.systolic
            BpPreferences.diastolic = record.diastolic
            BpPreferences.pulse = record.pulse
        }
        if (mode != RecordMode.ADD.value) {
            save(false)
            return
        }

        // a new record must not share its time with an existing one
        val list = BpRepository.queryByRecordTime(record.recordTime)
        // Returning without finishing keeps the screen open, so another time can be picked.
        if (list.isNotEmpty()) {
            withContext(Dispatchers.Main) {
                Toast.makeText(this@BPResultActivity, R.string.lib_bp_record_exists, Toast.LENGTH_SHORT).show()
            }
            return
        }

        save(false)
    }

    /**
     * For a live record, the alarm time only moves earlier: with the alarm at 9:00 and a record at
     * 8:00, the alarm becomes 8:00. A record outside the inclusive task window from taskStartTime
     * to taskEndTime resets the schedule.
     */
    private suspend fun refreshBpRecord(record: BloodPressureInfo) {
        val recordTime = record.recordTime
        if (!record.isDeleted) {
            val bpCheckAlarmTime = AppSettings.getBpAlarmTime()
            if (recordTime < bpCheckAlarmTime) {
                AppSettings.setBpAlarmTime(recordTime)
            }
            val isTaskOnTheDay = (recordTime in BpPreferences.taskStartTime.. BpPreferences.taskEndTime)
            if (!isTaskOnTheDay) {
                UiHelper.log(com.google.gson.internal.e_2.l("", ""))
                BPDataHelper.resetSchedule()
            }
        } else {
            // a deleted record only matters when it holds the current alarm time
            val bpCheckAlarmTime = AppSettings.getBpAlarmTime()
            if (recordTime == bpCheckAlarmTime) {
                // The alarm moves to the latest remaining record; with none left it falls back to
                // the default alarm time and the schedule is reset.
                val recordInfo = BpRepository.queryLatest()

                if (recordInfo != null) {
                    AppSettings.setBpAlarmTime(recordInfo.recordTime)
                } else {
                    AppSettings.setBpAlarmTime(AppSettings.getDefaultAlarmTime())
                    BPDataHelper.resetSchedule()
                    UiHelper.log(com.google.gson.internal.e_2.l("", ""))
                }
            }
        }
        // Runs after both branches, so the helper's data is refreshed whether the record was kept
        // or deleted.
        BPDataHelper.refresh(true)
    }

    /**
     * Calls onRecordSaved first, with firstInsert true only in ADD mode. In EDIT mode it stamps
     * updateTime, then passes the record, including any isDeleted flag, to
     * BpRepository.saveRecord.
     */
    private suspend fun save(isImport: Boolean) {
        val firstInsert = (mode == RecordMode.ADD.value)
        onRecordSaved(firstInsert, isImport)

        if (mode == RecordMode.EDIT.value) {
            record.updateTime = System.currentTimeMillis()
        }
        BpRepository.saveRecord(record)
        val list = BpRepository.queryAll()
        // The has-record and reminder flags follow whether queryAll returns anything after this
        // save; an empty result also clears the reminder.
        if (list.isEmpty()) {
            AppSettings.setHasRecord(false)
            AppSettings.clearReminder()
        } else {
            AppSettings.setHasRecord(true)
            AppSettings.setReminderEnabled(true)
        }
        refreshBpRecord(record)
        Tracker.get().post(com.google.gson.internal.e_2.l("", ""), record)
        BPDataHelper.refresh(true)
        BPDataHelper.notifyRecordChanged()
        // save runs on an IO coroutine, so the activity is finished from the main dispatcher.
        withContext(Dispatchers.Main) {
            finish()
        }

    }

    /**
     * Only a first insert bumps the app's record counter, sets AdState.hasNewRecord and sends the
     * analytics and summary events. The report post also needs isReportEnabled and carries the id,
     * time, pulse and import flag.
     */
    private fun onRecordSaved(firstInsert: Boolean, isImport: Boolean) {
        if (firstInsert) {
            AppUtils.onRecordAdded()
            AdState.hasNewRecord = true
            Tracker.get().post(
                    com.google.gson.internal.e_2.l("", ""), AnalyticsEvents.BLOOD_PRESSURE)
            EventLogger.sendEvent(
                this,
                com.google.gson.internal.e_2.l("", ""), true,
                buildSummary(record)
            )
            EventLogger.sendSimpleEvent(this,
                com.google.gson.internal.e_2.l("", ""),
            )
        }
        if (firstInsert && AppSettings.isReportEnabled()) {
            Tracker.get().postAll(
                com.google.gson.internal.e_2.l("", ""),
                record.id, record.recordTime, record.pulse,
                isImport
            )
        }
    }

    /**
     * Reloads the ad slot and detaches the history banner listener before destroying the banner.
     * Clearing the picker listeners stops them from calling back into this activity's record after
     * teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        AdSlot.reloadAd(this)
        HistoryBannerAdSlot.adListener = null
        HistoryBannerAdSlot.destroy(this)
        binding.pickerSystolic.setOnValueChangedListener(null)
        binding.pickerDiastolic.setOnValueChangedListener(null)
        binding.pickerPulse.setOnValueChangedListener(null)
    }

    /**
     * Sends the system back action through ivBack's click handler, so it gets the same
     * confirm-when-changed behaviour.
     */
    override fun onBackPressed() {
        binding.ivBack.callOnClick()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bp_result
    }

    /**
     * Makes the status bar transparent and sizes statusBarView to fit under it.
     */
    override fun setupStatusBar(){
        BmiUtils.setTransparentStatusBar(this)
        BmiUtils.fitStatusBarView(binding.statusBarView, false)
    }

    /**
     * Keeps the mode and both records, so a recreated activity restores edits in progress and
     * still compares against the same baseline.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_MODE, mode)
        outState.putSerializable(KEY_RECORD, record)
        outState.putSerializable(KEY_ORIGINAL_RECORD, originalRecord)
    }

    /**
     * Reads the intent first and then lets any saved state override it, because the
     * savedInstanceState block runs second. In ADD mode, opening the screen sends an event
     * carrying the record summary.
     */
    override fun initData(savedInstanceState: Bundle?) {
        intent?.let {
            mode = it.getIntExtra(KEY_MODE, RecordMode.ADD.value)
            val tempRecord = it.getSerializableExtra(KEY_RECORD)
            if (tempRecord is BloodPressureInfo) {
                record = tempRecord
                val originalTemp = BloodPressureInfo().apply {
                    id = tempRecord.id
                    updateTime = tempRecord.updateTime
                    recordTime = tempRecord.recordTime
                    systolic = tempRecord.systolic
                    diastolic = tempRecord.diastolic
                    pulse = tempRecord.pulse
                    age = tempRecord.age
                    gender = tempRecord.gender
                    // A new list is used, so later changes to record.notes cannot alter the
                    // baseline that isDataChanged compares against.
                    notes = ArrayList<String>().apply { addAll(tempRecord.notes) }
                    isDeleted = tempRecord.isDeleted
                }
                originalRecord = originalTemp
                if (mode == RecordMode.ADD.value) {
                    EventLogger.sendEvent(
                        this,
                        com.google.gson.internal.e_2.l("", ""), true,
                        buildSummary(
                            tempRecord
                        )
                    )
                }

            }
        }
        savedInstanceState?.let {
            mode = it.getInt(KEY_MODE, RecordMode.ADD.value)
            val tempRecord = it.getSerializable(KEY_RECORD)
            if (tempRecord is BloodPressureInfo) {
                record = tempRecord
            }
            val originalRecordTemp = it.getSerializable(KEY_ORIGINAL_RECORD)
            if (originalRecordTemp is BloodPressureInfo) {
                originalRecord = originalRecordTemp
            }
        }
    }

    override fun setupViews() {
        ViewHelper.setup(this)
        WindowInsetsHelper.applyInsets(this)
        // Both typefaces come from the same font with normal style, for unselected and selected
        // picker text.
        val userFontBlack = ResourcesCompat.getFont(this, R.font.barlow_extrabold)
        val userFont: Typeface = Typeface.create(userFontBlack, Typeface.NORMAL)
        val selectFont: Typeface = Typeface.create(
            ResourcesCompat.getFont(this, R.font.barlow_extrabold),
            Typeface.NORMAL
        )
        with(binding.pickerSystolic) {
            setContentNormalTextTypeface(userFont)
            setContentSelectedTextTypeface(selectFont)
        }
        with(binding.pickerDiastolic) {
            setContentNormalTextTypeface(userFont)
            setContentSelectedTextTypeface(selectFont)
        }
        with(binding.pickerPulse) {
            setContentNormalTextTypeface(userFont)
            setContentSelectedTextTypeface(selectFont)
        }
        binding.apply {
            // When the tag is set, a ConfirmDialog offers two actions: one saves through preSave
            // on an IO coroutine and the other finishes without saving. Without the tag the screen
            // simply closes.
            ClickBinder.click(ivBack) {
                if (it.tag == TAG_SELECTED) {
                    ConfirmDialog(
                        this@BPResultActivity,
                        null,
                        2131952219,
                        2131952110,
                        2131952453,
                        {
                            AppUtils.getScope(this@BPResultActivity).launch(Dispatchers.IO) {
                                preSave(false)
                            }
                        },
                        { finish() },
                    ).show()

                } else {
                    finish()
                }
            }
            // Any mode other than ADD or EDIT gets the same title as ADD.
            tvTitle.text = when (mode) {
                RecordMode.ADD.value -> resources.getString(2131952183)
                RecordMode.EDIT.value -> resources.getString(2131951820)
                else -> resources.getString(2131952183)
            }
            tvDate.text = DateFormatUtils.format(record.recordTime, false)

            // The 600 ms throttle stops quick repeat taps from stacking pickers. A chosen time is
            // written to the record, shown in tvDate and rechecked for changes.
            ClickBinder.throttleClick(tvDate, 600L) {
                val timePickerDialog = CalendarPickerDialog(
                    this@BPResultActivity,
                    record.recordTime
                )
                timePickerDialog.onTimeSelected = { time ->
                    record.recordTime = time
                    tvDate.text = DateFormatUtils.format(time, false)
                    updateSaveState(isDataChanged())
                }
                timePickerDialog.show()
            }

            ClickBinder.click(ivLevelInfo) {

            }

            // In EDIT mode updateTime is stamped before preSave runs off the main thread.
            ClickBinder.click(tvSave) {
                if (mode == RecordMode.EDIT.value) {
                    record.updateTime = System.currentTimeMillis()
                }
                AppUtils.getScope(this@BPResultActivity).launch(Dispatchers.IO) {
                    preSave(false)
                }
            }

            val bloodPressureLevel = record.pressureLevel()
            ivLevel.setImageResource(bloodPressureLevel.getIconRes())
            tvLevelName.setText(bloodPressureLevel.getTitleRes())
            tvLevelName.setTextColor(bloodPressureLevel.getColor(this@BPResultActivity))
            // Gender and age follow the same pattern: a throttled picker writes into the record,
            // updates its label and refreshes the save state.
            tvGender.text = record.genderLabel()
            ClickBinder.throttleClick(tvGender, 600L) {
                GenderPickerDialog(
                    this@BPResultActivity,
                    record.gender,
                ) { gender ->
                    record.gender = gender
                    tvGender.text = record.genderLabel()
                    updateSaveState(isDataChanged())
                }.show()
            }
            // The age is passed as a format argument to a string resource.
            tvAge.text = tvAge.resources.getString(2131952452, record.age.toString())
            ClickBinder.throttleClick(tvAge, 600L) {
                AgePickerDialog(this@BPResultActivity, record.age) { age ->
                    record.age = age
                    tvAge.text = tvAge.resources.getString(2131952452, age.toString())
                    updateSaveState(isDataChanged())
                }.show()
            }
            tvLevelDesc.text = bloodPressureLevel.getDescription()
            // level图表
            levelChart.setData(bloodPressureLevel.getChartData())

            // displayedValues has 281 entries, one for each value from 20 to 300, matching
            // minValue to maxValue. A stored value outside that range, such as 310, is shown as
            // 20, but the record keeps 310 until the picker is moved.
            val systolicData = (20..300).map { it.toString() }.toTypedArray()
            with(pickerSystolic) {
                displayedValues = systolicData
                minValue = 20
                maxValue = 300
                val value = record.systolic
                val valueInRange = value in minValue..maxValue
                this.value = if (valueInRange) value else minValue
                // Systolic and diastolic changes go through bindRecordInfo because the level
                // depends on them; pulse changes only refresh the save state.
                setOnValueChangedListener { _, _, newVal ->
                    record.systolic = newVal
                    bindRecordInfo()
                }
            }

            val diastolicData = (20..300).map { it.toString() }.toTypedArray()
            with(pickerDiastolic) {
                displayedValues = diastolicData
                minValue = 20
                maxValue = 300
                val value = record.diastolic
                val valueInRange = value in minValue..maxValue
                this.value = if (valueInRange) value else minValue
                setOnValueChangedListener { _, _, newVal ->
                    record.diastolic = newVal
                    bindRecordInfo()
                }
            }
            // The pulse range 40..220 gives 181 entries, again one per picker value.
            val pulseData = (40..220).map { it.toString() }.toTypedArray()
            with(pickerPulse) {
                displayedValues = pulseData
                minValue = 40
                maxValue = 220
                val value = record.pulse
                val valueInRange = value in minValue..maxValue
                this.value = if (valueInRange) value else minValue
                setOnValueChangedListener { _, _, newVal ->
                    record.pulse = newVal
                    updateSaveState(isDataChanged())
                }
            }

            // The result comes back through editNotesLauncher, which reloads the tag list.
            ClickBinder.click(ivAddNote) {
                editNotesLauncher.launch(EditNotesActivity.createIntent(this@BPResultActivity, AnalyticsEvents.BLOOD_PRESSURE))
            }

            // The wrap setting lets note tags flow onto extra lines instead of one row.
            val flexboxLayoutManager = FlexboxLayoutManager(this@BPResultActivity)
            flexboxLayoutManager.flexWrap = FlexWrap.WRAP
            rvNotes.layoutManager = flexboxLayoutManager
            // The adapter receives the record's notes as the selection, or an empty list when they
            // are null, plus every tag from settings. Each selection change replaces record.notes
            // with the adapter's selected items and rechecks for changes.
            notesAdapter = TextItemAdapter(record.notes ?: ArrayList(), ArrayList(AppSettings.getNoteTags()), object : TextItemAdapter.ItemSelectListener {
                    override fun onSelectionChanged() {
                        record.notes = notesAdapter.selectedItems
                        updateSaveState(isDataChanged())
                    }
                }, AnalyticsEvents.BLOOD_PRESSURE)

            rvNotes.adapter = notesAdapter

            // Delete is visible only in EDIT mode.
            tvDelete.visibility = if (mode == RecordMode.EDIT.value) android.view.View.VISIBLE else android.view.View.GONE
            ClickBinder.click(tvDelete) {
                // The confirmed action marks the record deleted and calls save directly, skipping
                // preSave's checks. refreshBpRecord then takes its deleted branch.
                ConfirmDialog(
                    this@BPResultActivity,
                    null,
                    2131951804,
                    2131952110,
                    2131952453,
                    null,
                    {
                        record.isDeleted = true
                        AppUtils.getScope(this@BPResultActivity).launch(Dispatchers.IO) {
                            save(false)
                        }
                    },
                ).show()
            }

            // Runs after the pickers and adapter are set up, so the level colours and the initial
            // back and save state reflect the loaded record.
            bindRecordInfo()
            BannerAdBase.loadAdWithDefault(AdSlot, this@BPResultActivity, adContainer)

            // When the ad switch is on, the bottom bar gets a fixed height and padding.
            if (AdFeatureSwitch.isEnabled()) {
                bottomBar.layoutParams.height = resources.getDimensionPixelOffset(
                    R.dimen.dp_67)
                bottomBar.setPadding(
                    resources.getDimensionPixelOffset(
                        R.dimen.dp_18),
                    resources.getDimensionPixelOffset(
                        R.dimen.dp_10),
                    resources.getDimensionPixelOffset(
                        R.dimen.dp_18),
                    resources.getDimensionPixelOffset(
                        R.dimen.dp_10))
            }
        }

        // An empty listener is attached before loading and cleared again in onDestroy.
        HistoryBannerAdSlot.adListener = object : AdEventListener {}
        HistoryBannerAdSlot.load(this@BPResultActivity)
    }
}
