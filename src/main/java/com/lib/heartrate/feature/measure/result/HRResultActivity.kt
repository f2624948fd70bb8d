/*
 * Shows one heart-rate record and lets the user change its time, bpm, age, gender, measure state
 * and notes before writing it to the database. restoreState loads the mode and record from the
 * launching intent, or from the saved bundle after recreation, and keeps a separate originalInfo
 * baseline. Each edit changes recordInfo, then isDataChanged compares it with the baseline to
 * drive updateSaveButton and the back-button tag. Saving runs on the IO dispatcher: preSave checks
 * for a duplicate in measure mode, and save inserts the record, updates app-wide settings,
 * refreshes the repository and finishes on the main thread. measureMode chooses between measure,
 * edit and view behaviour throughout.
 */
package com.lib.heartrate.feature.measure.result

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import by.kirich1409.viewbindingdelegate.viewBinding
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.BannerAdBase
import ads.HistoryBannerAdSlot
import ads.AdFeatureSwitch
import ads.BannerAdManager
import measure.result.support.ResultBannerPresenter
import bottomsheet.BaseActivity
import analytics.AnalyticsHub
import callback.DiscardChangesCallback
import measure.result.support.ActivityResultListener
import measure.result.support.HeartRateFocusListener
import callback.RetakeConfirmCallback
import callback.SaveChangesCallback
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.gson.internal.e_2
import com.selredor.framework.feature.node.EditNotesActivity
import com.selredor.framework.helper.SoftInputHelper
import com.lib.heartrate.db.HeartRateInfo
import app.bmi.util.BmiUtils
import common.truncateToMinute
import confirm.AlertDialogHelper
import app.heartrate.db.HRDaoHelper as HeartRateDbHelper
import databinding.ActivityHrResultBinding
import ui.picker.AgePickerDialog
import ui.picker.CalendarPickerDialog
import dialog.DuplicateRecordDialog
import ui.picker.GenderPickerDialog
import ext.getBmiCategory
import ext.getZoneList
import ext.isResting
import heartrate.heartratemonitor.bloodpressure.R
import helpers.endOfDay
import helpers.hideSoftInput
import helpers.onRecordSaved
import helpers.startOfDay
import immersion.ImmersionHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Log2 as Log
import app.heartrate.model.MeasureState
import app.heartrate.model.HeartRateRepository
import app.heartrate.model.HeartRateSettings
import model.MeasureMode
import app.noteedit.TextItemAdapter
import screen.ScreenAdapter
import settings.AdState
import app.filter.AppSettings
import prefs.DisplayFlags
import app.filter.AnalyticsEvents
import touch.NetworkUtils
import app.prefs.EventLogger
import app.prefs.NavBarHelper
import app.ui.UiHelper
import util.formatTimeMillis
import util.setTextAndSelection
import viewclick.click
import click.onClick
import java.util.ArrayList

class HRResultActivity : BaseActivity() {

    /**
     * Binds to the first child of android.R.id.content, so the layout must already be in the
     * content view when binding is first read.
     */
    val binding by viewBinding { activity: HRResultActivity ->
        ActivityHrResultBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
    }
    /**
     * Holds the Int value of a MeasureMode. It defaults to MEASURE and is overwritten in
     * restoreState.
     */
    var measureMode = MeasureMode.MEASURE.value
    /**
     * Working record. The pickers, bpm field and notes adapter write into it, and it is what gets
     * saved.
     */
    var recordInfo: HeartRateInfo =
        HeartRateRepository.createInfo(true)
    /**
     * Baseline that isDataChanged compares against. restoreState replaces it with a field-by-field
     * copy of the incoming record.
     */
    var originalInfo: HeartRateInfo =
        HeartRateRepository.createInfo(true)
    /**
     * Set in restoreState to true for every mode except MEASURE.
     */
    var needsRefresh = false
    /**
     * Created on first access, which happens in setupViews, where it receives every MeasureState
     * value.
     */
    val zoneAdapter by lazy {
        MeasureStateAdapter(
            this,
            R.layout.item_result_measure_state,
            MeasureStateListener(this)
        )
    }
    /**
     * Assigned in setupViews. Its own selection callback reads it, so no selection can arrive
     * before that assignment.
     */
    lateinit var notesAdapter: TextItemAdapter
    /**
     * Registered as a field initializer because AndroidX requires registerForActivityResult to be
     * called before the activity reaches STARTED.
     */
    val editNotesLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ActivityResultListener(this)
    )

    override fun setupStatusBar() {
        BmiUtils.setTransparentStatusBar(this)
        BmiUtils.fitStatusBar(binding.statusBar, false)
    }

    /**
     * Confirmation shown when leaving with unsaved edits. The negative callback discards them and
     * the positive callback saves them.
     */
    fun showSaveChangesDialog() {
        AlertDialogHelper(
            this,
            messageId = 2131952220,
            positiveTextId = R.string.common_confirm,
            negativeTextId = R.string.common_cancel,
            negativeCallback = DiscardChangesCallback(this),
            positiveCallback = SaveChangesCallback(this)
        ).show()
    }

    /**
     * Builds the event text in this order: bpm, a resting or exercise label, the age, then a
     * gender label. An age of exactly 35 is replaced by a fixed label. So bpm 72 with age 40
     * starts with "72" and contains "40".
     */
    fun buildInfoText(info: HeartRateInfo): String {
        return StringBuffer()
            .append(info.bpm)
            .append(e_2.l("", ""))
            .append(if (info.isResting) e_2.l("", "") else e_2.l("", ""))
            .append(e_2.l("", ""))
            .append(if (info.age == 35) e_2.l("", "") else info.age)
            .append(e_2.l("", ""))
            .append(
                when (info.gender) {
                    // Gender 1 and 2 each get their own label. Any other value, including 0, falls
                    // to the else label.
                    1 -> e_2.l("", "")
                    2 -> e_2.l("", "")
                    else -> e_2.l("", "")
                }
            )
            .toString()
    }

    /**
     * The tag on ivBack records whether edits are pending, and the back handler reads it. The save
     * button is enabled only if the data changed and bpm is non-zero. For example, changing only
     * the age while bpm is 0 leaves tvSave unclickable and dimmed.
     */
    fun updateSaveButton(isChanged: Boolean) {
        binding.ivBack.tag =
            if (isChanged) SAVE_BUTTON_TAG_ENABLED else ""
        val saveButtonEnabled = isChanged && recordInfo.bpm != 0

        // MEASURE and EDIT toggle clickability and colour the same way. Every other mode keeps the
        // button clickable and only switches its text.
        if (measureMode == MeasureMode.MEASURE.value) {
            binding.tvSave.isClickable = saveButtonEnabled
            val saveButtonTextColor =
                resources.getColor(if (!saveButtonEnabled) R.color.white_50 else R.color.white)
            binding.tvSave.setTextColor(saveButtonTextColor)
        } else if (measureMode == MeasureMode.EDIT.value) {
            binding.tvSave.isClickable = saveButtonEnabled
            val saveButtonTextColor =
                resources.getColor(if (!saveButtonEnabled) R.color.white_50 else R.color.white)
            binding.tvSave.setTextColor(saveButtonTextColor)
        } else {
            val saveButtonTextContent =
                if (isChanged) R.string.result_user_retake else R.string.heart_rate_retake
            binding.tvSave.text = resources.getString(saveButtonTextContent)
        }
    }

    /**
     * Because && binds tighter than ||, a time change counts only when the two times differ at
     * minute granularity. So 10:00:30 versus 10:00:50 is no change. Notes are sorted before
     * joining, so ["a","b"] and ["b","a"] compare equal.
     */
    fun isDataChanged(): Boolean {
        val isChanged = (originalInfo.recordTime.truncateToMinute() != recordInfo.recordTime.truncateToMinute())
                && (originalInfo.recordTime != recordInfo.recordTime)
                || (originalInfo.bpm != recordInfo.bpm)
                || (originalInfo.age != recordInfo.age) || (originalInfo.gender != recordInfo.gender)
                || (originalInfo.measureState != recordInfo.measureState) ||
                (originalInfo.notes.sorted()
                    .joinToString() !=
                        recordInfo.notes
                            .sorted()
                            .joinToString())

        Log.d("checkIsDataChanged: $isChanged")
        return isChanged
    }

    /**
     * Shows the zone group only for a non-zero bpm. The label and tint come from the first zone
     * whose inclusive min..max range contains bpm. If two ranges share a boundary value, the one
     * earlier in the list wins.
     */
    fun refreshResultZone() {
        val resultZoneList = recordInfo.getZoneList()
        val layoutZoneState = binding.groupZone
        layoutZoneState.visibility = if (recordInfo.bpm != 0) View.VISIBLE else View.GONE
        if (recordInfo.bpm != 0) {
            for (zone in resultZoneList) {
                if (recordInfo.bpm in zone.minValue..zone.maxValue) {
                    binding.tvZone.text = zone.name
                    binding.tvZone.setTextColor(zone.color)
                    DrawableCompat.setTint(binding.ivZone.drawable, zone.color)
                    break
                }
            }
        }
        // The background image depends on the resting flag, while the slices and highlight come
        // from the same zone list as the label.
        binding.resultSliceView.setBg(
            if (recordInfo.isResting) R.drawable.img_zone_resting else R.drawable.img_zone_exercise
        )
        binding.resultSliceView.data = resultZoneList
        binding.resultSliceView.highlightValue = recordInfo.bpm
        // Requests re-measure and redraw after the data and highlight are replaced.
        binding.resultSliceView.requestLayout()
        binding.resultSliceView.invalidate()
        // Ends by recomputing the change state, so every caller that refreshes the zone also
        // updates the save button.
        val isChanged = isDataChanged()
        updateSaveButton(isChanged)
    }

    /**
     * Called from a coroutine on Dispatchers.IO, which is why the dialog is switched to Main.
     * Unless the record is marked deleted, its measure state becomes the stored default. Only
     * MEASURE mode checks for a record at the same time.
     */
    suspend fun preSave(isDeleted: Boolean) {
        if (!isDeleted) {
            HeartRateSettings.measureState = recordInfo.measureState
            if (measureMode == MeasureMode.VIEW.value) {
                AnalyticsHub.get().post(e_2.l("", ""), 1)
            }
        }
        if (measureMode != MeasureMode.MEASURE.value) {
            save()
        } else {
            val heartRateRecordTime = recordInfo.recordTime
            // Matches on the exact recordTime. If any record is found, the dialog is shown and
            // nothing is saved here.
            val records = HeartRateDbHelper.getRecordsAt(heartRateRecordTime)
            if (records.isNotEmpty()) {
                withContext(Dispatchers.Main) {
                    // a record already exists at this time
                    DuplicateRecordDialog(this@HRResultActivity, records).show()
                }
            } else {
                save()
            }
        }
    }

    /**
     * Reloads settings, then adjusts AppSettings.latestRecordTime. A deleted record that held that
     * time hands it to the newest remaining record. If none remains, it falls back to
     * initialRecordTime, clears the cache and shows a message. The repository is refreshed in
     * every case.
     */
    suspend fun refreshHrRecord(heartRateInfo: HeartRateInfo) {
        HeartRateSettings.reload()
        val recordTime = heartRateInfo.recordTime
        if (heartRateInfo.isDeleted) {
            if (recordTime == AppSettings.latestRecordTime) {
                val latest: HeartRateInfo? = HeartRateDbHelper.getLatestRecord()
                if (latest != null) {
                    AppSettings.latestRecordTime = latest.recordTime
                } else {
                    AppSettings.latestRecordTime = AppSettings.initialRecordTime
                    HeartRateRepository.resetCache()
                    UiHelper.showMessage(e_2.l("", ""))
                }
            }
        } else {
            // Lowers latestRecordTime to recordTime when recordTime is smaller.
            if (recordTime < AppSettings.latestRecordTime) {
                AppSettings.latestRecordTime = recordTime
            }
            // Uses min and max so the window is correct whichever of lastStartTime and lastEndTime
            // is earlier. It runs from the start of the earlier day to the end of the later day. A
            // record outside that window clears the cache and shows a message.
            if (recordTime < startOfDay(
                    minOf(
                        HeartRateSettings.lastStartTime,
                        HeartRateSettings.lastEndTime
                    )
                )
                || recordTime > endOfDay(
                    maxOf(
                        HeartRateSettings.lastStartTime,
                        HeartRateSettings.lastEndTime
                    )
                )
            ) {
                UiHelper.showMessage(e_2.l("", ""))
                HeartRateRepository.resetCache()
            }
        }
        HeartRateRepository.refresh(true)
    }


    /**
     * Order matters: insert, then update record flags, then adjust latest-time settings, then
     * refresh, then finish on Main. The last-bpm settings are written after finish is requested.
     */
    suspend fun save() {
        // Only VIEW and MEASURE saves count as a new record for the saved hook, ad state and
        // analytics. EDIT skips them.
        if (measureMode == MeasureMode.VIEW.value || measureMode == MeasureMode.MEASURE.value) {
            onRecordSaved()
            AdState.hasNewRecord = true
            AnalyticsHub.get().post(e_2.l("", ""), AnalyticsEvents.HEART_RATE)
        }
        trackEvent(
            recordInfo,
            e_2.l("", ""),
            false
        )
        // Stamps edits with the current time. The save click handler also sets updateTime before
        // launching.
        if (measureMode == MeasureMode.EDIT.value) {
            recordInfo.updateTime = System.currentTimeMillis()
        }
        HeartRateDbHelper.insertRecord(recordInfo)
        val records = HeartRateDbHelper.getAllRecords()
        // If the table is empty right after the insert, the record flags and stats are reset
        // instead of marked changed.
        if (records.isEmpty()) {
            AppSettings.hasRecords = false
            AppSettings.resetRecordStats()
        } else {
            AppSettings.hasRecords = true
            AppSettings.recordsChanged = true
        }

        refreshHrRecord(recordInfo)
        AnalyticsHub.get().post(e_2.l("", ""), recordInfo)
        HeartRateRepository.refresh(true)
        withContext(Dispatchers.Main) {
            finish()
        }
        // Stores the newest record's bpm and time, or 0 and 0L when none exist.
        val heartRateInfo: HeartRateInfo? = HeartRateDbHelper.getLatestRecord()
        if (heartRateInfo != null) {
            HeartRateSettings.setLastBpm(heartRateInfo.bpm)
            HeartRateSettings.setLastRecordTime(heartRateInfo.recordTime)
        } else {
            HeartRateSettings.setLastBpm(0)
            HeartRateSettings.setLastRecordTime(0L)
        }
    }

    /**
     * Logs only in MEASURE and VIEW modes. EDIT mode logs nothing.
     */
    fun trackEvent(
        heartRateInfo: HeartRateInfo,
        measureResult: String,
        isShow: Boolean,
    ) {
        if (measureMode == MeasureMode.MEASURE.value) {
            EventLogger.logResult(
                this,
                measureResult,
                isShow,
                buildInfoText(heartRateInfo),
                e_2.l("", "")
            )
        } else if (measureMode == MeasureMode.VIEW.value) {
            EventLogger.logResult(
                this,
                measureResult,
                isShow,
                buildInfoText(heartRateInfo),
                e_2.l("", "")
            )
        }
    }

    /**
     * An IllegalArgumentException from the keyboard helper is caught so the touch event still
     * reaches super.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        try {
            NetworkUtils.hideKeyboardOnOutsideTouch(this, ev, binding.etBpm, binding.ivBpm)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Clears the banner listener before destroying the slot, so the presenter holding this
     * activity is not called back afterwards.
     */
    override fun onDestroy() {
        super.onDestroy()
        BannerAdManager.reloadAd(this)
        HistoryBannerAdSlot.adListener = null
        HistoryBannerAdSlot.destroy(this)
    }


    /**
     * Saves both records so edits and change detection survive recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_MEASURE_MODE, measureMode)
        outState.putSerializable(KEY_RECORD_INFO, recordInfo)
        outState.putSerializable(KEY_ORIGINAL_INFO, originalInfo)
    }


    /**
     * The intent supplies the mode and record first, and the saved bundle then overrides them.
     */
    override fun restoreState(savedInstanceState: Bundle?) {
        intent?.let { value ->
            measureMode =
                value.getIntExtra(KEY_MEASURE_MODE, MeasureMode.MEASURE.value)
            val info = value.getSerializableExtra(KEY_RECORD_INFO) as? HeartRateInfo
            if (info != null) {
                recordInfo = info

                // Copies each field into a new HeartRateInfo with a new notes list, so in-place
                // changes to recordInfo.notes do not alter the baseline.
                originalInfo = HeartRateInfo().apply {
                    id = info.id
                    updateTime = info.updateTime
                    recordTime = info.recordTime
                    bpm = info.bpm
                    age = info.age
                    gender = info.gender
                    measureState = info.measureState
                    notes = ArrayList<String>().apply {
                        addAll(info.notes)
                    }
                    isMeasure = info.isMeasure

                    isDeleted = info.isDeleted
                }
                // The result-show event is logged only for records that came from a measurement.
                if (recordInfo.isMeasure) {
                    trackEvent(
                        info,
                        e_2.l("", ""), true
                    )
                }
            }
            needsRefresh = MeasureMode.MEASURE.value != measureMode
        }
        // After recreation, the bundled copies replace the intent values, keeping the user's
        // unsaved edits.
        savedInstanceState?.let { value ->
            measureMode =
                value.getInt(KEY_MEASURE_MODE, MeasureMode.MEASURE.value)
            val info = value.getSerializable(KEY_RECORD_INFO) as? HeartRateInfo
            if (info != null) {
                recordInfo = info
            }
            val oriInfo = value.getSerializable(KEY_ORIGINAL_INFO) as? HeartRateInfo
            if (oriInfo != null) {
                originalInfo = oriInfo
            }
        }
    }

    override fun setupViews() {
        ScreenAdapter.setup(this)
        ImmersionHelper.setup(this)
        // When the keyboard hides while the bpm field has focus, focus moves to layoutFocus and
        // the navigation bar is hidden again.
        lifecycle.addObserver(SoftInputHelper(window.decorView) { visible ->
            if (!visible) {
                if (binding.etBpm.isFocused) {
                    binding.etBpm.clearFocus()
                    binding.layoutFocus.requestFocus()
                    NavBarHelper.hideNavigationBar(this@HRResultActivity)
                }
            }
        })
        if (measureMode == MeasureMode.VIEW.value) {
            EventLogger.logPageShow(
                this,
                e_2.l("", "")
            )
            EventLogger.logPageView(
                this,
                e_2.l("", "")
            )
        }
        // The back icon is hidden in VIEW mode. Its listener still runs through onBackPressed,
        // because callOnClick invokes the listener whatever the visibility.
        binding.ivBack.visibility = if (MeasureMode.VIEW.value != measureMode) View.VISIBLE else View.GONE
        binding.ivBack.click(600L) { v ->
            if (measureMode == MeasureMode.VIEW.value) {
                // In VIEW mode, a matching tag asks to save. Otherwise the save button's own
                // handler runs.
                if (v.tag == e_2.l("", "")) {
                    showSaveChangesDialog()
                } else {
                    binding.tvSave.callOnClick()
                }
            } else {
                // In other modes, pending edits prompt only when bpm is positive. Otherwise the
                // screen closes without saving.
                if (v.tag == e_2.l("", "")) {
                    if (recordInfo.bpm > 0) {
                        showSaveChangesDialog()
                    } else {
                        finish()
                    }
                } else {
                    finish()
                }
            }

        }
        val title = when (measureMode) {
            MeasureMode.MEASURE.value -> resources.getString(R.string.new_hr_result)
            MeasureMode.EDIT.value -> resources.getString(R.string.heart_rate_record_edit_title)
            else -> resources.getString(R.string.history_detail)
        }
        binding.tvTitle.text = title
        val ivDate = binding.ivDate
        // Only records that were not measured let the user pick the date.
        ivDate.visibility = if (!recordInfo.isMeasure) View.VISIBLE else View.GONE
        val dateStr = formatTimeMillis(recordInfo.recordTime)
        val tvDate = binding.tvDate
        tvDate.text = dateStr
        tvDate.click(600L) { view ->
            val dialog =
                CalendarPickerDialog(
                    this@HRResultActivity,
                    recordInfo.recordTime
                )
            // The callback applies the picked time to the record.
            dialog.onSelected = RecordTimeCallback(this@HRResultActivity)
            dialog.show()
        }
        tvDate.isClickable = !recordInfo.isMeasure
        ivDate.onClick {
            binding.tvDate.callOnClick()
        }
        binding.tvSave.onClick {
            // A bpm of 0 or less moves focus to the bpm field instead of saving.
            if (recordInfo.bpm <= 0) {
                binding.ivBpm.callOnClick()
            } else {
                if (measureMode == MeasureMode.EDIT.value) {
                    recordInfo.updateTime = System.currentTimeMillis()
                }
                // Saving runs on IO because preSave and save read and write the database.
                lifecycleScope.launch(Dispatchers.IO) {
                    preSave(false)
                }
            }
        }
        // tvStatus shows the getBmiCategory text, and tapping it opens the gender picker.
        val bmiText = recordInfo.getBmiCategory()
        val tvStatus = binding.tvStatus
        tvStatus.text = bmiText
        tvStatus.click(600L) { view ->
            GenderPickerDialog(this@HRResultActivity, recordInfo.gender, GenderSelectCallback(this@HRResultActivity, binding)).show()
        }
        val tvAge = binding.tvAge
        tvAge.text = tvAge.resources.getString(
            R.string.complete_details_age_short,
            recordInfo.age.toString()
        )
        tvAge.click(600L) { view ->
            AgePickerDialog(
                this@HRResultActivity,
                recordInfo.age,
                AgeSelectCallback(this@HRResultActivity, binding, tvAge)
            ).show()
        }
        // A bpm of 0 leaves the field empty.
        val bpmText = if (recordInfo.bpm == 0) "" else recordInfo.bpm.toString()
        val editBmp = binding.etBpm
        if (bpmText.isNotEmpty()) {
            editBmp.setTextAndSelection(bpmText)
        }
        // A measured bpm cannot be typed over. The focus listener, icon and underline are set up
        // only when the field is editable.
        editBmp.isEnabled = !recordInfo.isMeasure
        val ivBpm = binding.ivBpm
        if (editBmp.isEnabled) {
            editBmp.onFocusChangeListener = HeartRateFocusListener(this, binding)
            ivBpm.visibility = View.VISIBLE
            binding.viewBpmLine.visibility = View.VISIBLE
        }
        ivBpm.onClick {
            binding.etBpm.requestFocus()
        }
        // After 100 ms, an empty, editable bpm field takes focus.
        ivBpm.postDelayed(
            {
                if (binding.etBpm.isEnabled && recordInfo.bpm == 0) {
                    binding.etBpm.requestFocus()
                }
            },
            100L
        )

        val layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        val rvState = binding.rvState
        rvState.layoutManager = layoutManager
        // Lists every MeasureState and preselects the record's state before the adapter is
        // attached.
        val entries = ArrayList(MeasureState.values().toList())
        zoneAdapter.run {
            list = entries
            refresh()
            selectedState = recordInfo.measureState
        }
        rvState.adapter = zoneAdapter
        // indexOfFirst returns -1 when no key matches, so scrolling is skipped.
        val id = entries.indexOfFirst { it.key == zoneAdapter.selectedState }
        if (id != -1) {
            rvState.smoothScrollToPosition(id)
        }
        binding.ivNotes.onClick {
            hideSoftInput(this@HRResultActivity, window)
            val intent = EditNotesActivity.createIntent(this@HRResultActivity, AnalyticsEvents.HEART_RATE)
            editNotesLauncher.launch(intent)
        }

        val layoutManager2 = FlexboxLayoutManager(this).apply {
            flexWrap = FlexWrap.WRAP
        }
        val rvTag = binding.rvTag
        rvTag.layoutManager = layoutManager2
        val notes = recordInfo.notes ?: ArrayList()
        val notesConfig = DisplayFlags.getNotes(AnalyticsEvents.HEART_RATE)

        // The adapter receives the record's notes and the configured options. Each selection
        // change writes into recordInfo.notes and updates the save button.
        notesAdapter = TextItemAdapter(
            notes,
            ArrayList(notesConfig),
            object : TextItemAdapter.ItemSelectListener {
                override fun onSelectionChanged() {
                    val selectedNotes = notesAdapter.selectedItems
                    recordInfo.notes = selectedNotes
                    val isChanged = isDataChanged()
                    updateSaveButton(isChanged)
                }

            },
            AnalyticsEvents.HEART_RATE
        )
        rvTag.adapter = notesAdapter
        val tvRetake = binding.tvRetake
        // Retake is hidden in MEASURE mode. Otherwise it asks for confirmation first.
        tvRetake.visibility = if (measureMode == MeasureMode.MEASURE.value) View.GONE else View.VISIBLE
        tvRetake.click(600L) { view ->
            AlertDialogHelper(
                this@HRResultActivity,
                messageId = R.string.confirm_retake_message,
                positiveTextId = R.string.common_confirm,
                negativeTextId = R.string.common_cancel,
                positiveCallback = RetakeConfirmCallback(this@HRResultActivity)
            ).show()

        }
        // Runs after all views are populated, so the zone and save button reflect the restored
        // record.
        refreshResultZone()
        val flAds = binding.flAds
        BannerAdBase.loadAdWithDefault(BannerAdManager, this, flAds)
        // When the feature switch is on, the bottom layout gets a fixed height and padding.
        if (AdFeatureSwitch.isEnabled()) {
            binding.layoutBottom.layoutParams.height = resources.getDimensionPixelOffset(R.dimen.dp_67)
            binding.layoutBottom.setPadding(
                resources.getDimensionPixelOffset(R.dimen.dp_18),
                resources.getDimensionPixelOffset(R.dimen.dp_10),
                resources.getDimensionPixelOffset(R.dimen.dp_18),
                resources.getDimensionPixelOffset(R.dimen.dp_10)
            )
        }

        // The listener holds this activity and is cleared in onDestroy.
        HistoryBannerAdSlot.apply {
            adListener = ResultBannerPresenter(this@HRResultActivity)
            load(this@HRResultActivity)
        }
        // Posted so the cursor moves to the end after the text and layout settle.
        binding.etBpm.post {
            binding.etBpm.setSelection(binding.etBpm.text.length)
        }
    }

    /**
     * Back presses go through the same logic as the back icon.
     */
    override fun onBackPressed() {
        binding.ivBack.callOnClick()
    }

    companion object {
        val KEY_MEASURE_MODE =
            e_2.l("", "")
        val KEY_RECORD_INFO =
            e_2.l("", "")
        val KEY_ORIGINAL_INFO =
            e_2.l("", "")

        val SAVE_BUTTON_TAG_ENABLED =
            e_2.l("", "")

        /**
         * Puts the record and mode as extras. HeartRateInfo goes in as a Serializable, matching
         * how restoreState reads it.
         */
        fun start(
            context: Activity,
            heartRateInfo: HeartRateInfo,
            measureMode: Int,
        ) {
            val intent = Intent(context, HRResultActivity::class.java)
            intent.putExtra(e_2.l("", ""), heartRateInfo)
            intent.putExtra(e_2.l("", ""), measureMode)
            context.startActivity(intent)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_hr_result
    }

}
