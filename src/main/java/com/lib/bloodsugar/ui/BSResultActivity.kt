/*
 * Shows one blood-sugar record for entry or editing: initData reads the record and mode from the
 * intent, and setupViews fills the views and wires the controls. Edits write straight into the
 * shared [record], and each value change recomputes the stage and whether saving is allowed from
 * the value field's text. Saving and deleting both end in confirmAction on an IO coroutine, which
 * writes through BloodSugarDaoHelper, refreshes the newest record, posts "bs_refresh_record" on
 * the main thread and finishes. [originalRecord] is a copy left untouched, which onBack compares
 * against before offering to save.
 */
package com.lib.bloodsugar.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import analytics.AnalyticsHub
import androidx.activity.result.contract.ActivityResultContracts
import app.animation.BSResultActivityResultHandler
import app.filter.AnalyticsEvents
import app.noteedit.TextItemAdapter
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.selredor.framework.feature.node.EditNotesActivity
import app.animation.BSResultAskGiveUpAction
import app.animation.BSResultDeleteAction
import app.animation.BSResultFinishAction
import app.animation.BSResultFocusListener
import app.filter.AppSettings
import app.glucose.applyInputFilters
import app.glucose.clampGlucoseMax
import app.glucose.clampGlucoseValue
import app.glucose.getGenderText
import app.glucose.getGlucoseStage
import app.glucose.getStageCode
import app.glucose.parseUserTags
import app.heartrate.animation.ConfirmDialog
import app.store.BSRecord
import app.store.BloodSugarDaoHelper
import app.store.BloodSugarStore
import app.ui.DateFormatUtils
import app.unit.GlucoseUnitText
import app.units.UnitMapper
import bloodsugar.BloodSugarTiming
import bloodsugar.BsDataHelper
import bottomsheet.BaseActivity
import click.ClickBinder
import com.lib.bloodsugar.data.BloodSugarUnit
import com.lib.booldsuger.databinding.ActivityBsResultBinding
import heartrate.heartratemonitor.bloodpressure.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.picker.AgePickerDialog
import ui.picker.CommonPickerDialog

/**
 * The blood-sugar record screen: a new record (mode 2) or a stored one (mode 3) with its value,
 * unit, meal timing, time, age, gender, notes and stage; saves, deletes (stored records only).
 */
class BSResultActivity : BaseActivity() {

    companion object {
        private const val KEY_RECORD = "record"
        private const val KEY_TYPE = "type"

        /**
         * [type] becomes [mode] in initData, which falls back to 2 when the extra is missing.
         */
        fun start(activity: Activity, record: BSRecord, type: Int) {
            activity.startActivity(
                Intent(activity, BSResultActivity::class.java)
                    .putExtra(KEY_RECORD, record)
                    .putExtra(KEY_TYPE, type)
            )
        }
    }

    class State {
        var deleteRequested = false
    }

    /**
     * Binds the first child of the content view, so it is usable only once the layout from
     * getLayoutId has been set; before that there is no child to bind.
     */
    val binding by lazy { ActivityBsResultBinding.bind(findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0)) }

    var mode = 2
    var record = BSRecord()
    /**
     * Filled in initData with a copy of [record]; isChanged compares field by field against it.
     */
    private var originalRecord = BSRecord()
    val state = State()

    /** The unit when the screen opened, and whether the user switched away from it. */
    var initialUnit = AppSettings.glucoseUnit
    var unitChanged = false

    private var actionEnabled = true

    lateinit var noteAdapter: TextItemAdapter
    /**
     * Registered as a property initializer so that registration happens before the activity
     * starts, as the Activity Result API requires.
     */
    val editNotesLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), BSResultActivityResultHandler(this, 0))

    override fun getLayoutId() = R.layout.activity_bs_result

    override fun initData(savedInstanceState: Bundle?) {
        mode = intent.getIntExtra(KEY_TYPE, 2)
        // A missing or non-BSRecord extra falls back to the default record from BsDataHelper.
        record = intent.getSerializableExtra(KEY_RECORD) as? BSRecord ?: BsDataHelper.loadDefaultRecord()
        // Only a new record gets a time: a time of zero or below becomes the current clock, while
        // a stored record keeps its own time.
        if (mode == 2) record.recordTime = record.recordTime.takeIf { it > 0 } ?: System.currentTimeMillis()
        // The copy is taken after the time is filled in, so that time alone does not make a new
        // record count as changed.
        originalRecord = BSRecord(record)
    }

    override fun setupViews() {
        // The stored setting is used as an ordinal index, so it must be 0 (mg/dL) or 1 (mmol/L).
        val unit = BloodSugarUnit.values()[AppSettings.glucoseUnit]
        binding.tvTitle.setText(if (mode == 2) R.string.bs_add_record else R.string.bs_edit_record)
        // Only a stored record (mode 3) can be deleted.
        binding.tvDelete.visibility = if (mode == 3) View.VISIBLE else View.GONE
        binding.tvTime.text = DateFormatUtils.formatDate(record.recordTime, false, true)
        binding.tvStage.text = getString(record.getStageCode())
        binding.tvHeartRate.text = getString(2131952452, record.age.toString())
        binding.tvGender.text = record.getGenderText(this)
        // Tags are shown as one line, e.g. tags a and b become "#a #b"; with no tags the field
        // shows the bs_notes text instead.
        binding.tvNote.text = record.parseUserTags().joinToString(" ") { "#$it" }.ifEmpty { getString(R.string.bs_notes) }

        binding.rvNote.layoutManager = FlexboxLayoutManager(this).apply { flexWrap = FlexWrap.WRAP }
        noteAdapter = TextItemAdapter(record.parseUserTags(), ArrayList(AppSettings.getNotes()), object : TextItemAdapter.ItemSelectListener {
            override fun onSelectionChanged() {
                // Rebuilt as a JSON array from the adapter's whole current selection on every
                // change, replacing the earlier value.
                record.userTag = org.json.JSONArray(noteAdapter.selectedItems).toString()
            }
        }, AnalyticsEvents.BLOOD_SUGAR)
        binding.rvNote.adapter = noteAdapter
        ClickBinder.bind(binding.ivEditNote) {
            editNotesLauncher.launch(EditNotesActivity.createIntent(this, AnalyticsEvents.BLOOD_SUGAR))
        }

        binding.etBSValue.applyInputFilters(unitCode(unit))
        // A new record with no value leaves the field empty, so the hint shows and isActionEnabled
        // reports false.
        if (mode != 2 || record.bloodSugar > 0) {
            // Set before the TextWatcher below is added, so the prefilled text does not run
            // afterTextChanged.
            binding.etBSValue.setText(record.bloodSugar.clampGlucoseValue(unitCode(unit), false).toString())
        }
        binding.etBSValue.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // Reads the unit from settings on every edit rather than capturing [unit], because
                // the unit picker can change it while the screen is open.
                val code = unitCode(BloodSugarUnit.values()[AppSettings.glucoseUnit])
                val text = s?.toString().orEmpty()
                // text written for the stored value (a unit switch) leaves the value as it is
                if (text == record.bloodSugar.clampGlucoseValue(code, unitChanged).toString()) return
                // Text that is not a number, such as an empty field, keeps the previous value in
                // [record], but the views are still refreshed, so Save turns disabled.
                text.toDoubleOrNull()?.let { record.bloodSugar = it.clampGlucoseMax(code) }
                refreshResult(currentRecord())
                refreshViews()
            }
        })
        binding.etBSValue.onFocusChangeListener = BSResultFocusListener(this, binding)
        applyUnit(unit)

        ClickBinder.bind(binding.tvUnit) {
            val current = BloodSugarUnit.values()[AppSettings.glucoseUnit]
            // selection 0 is mmol/L, 1 mg/dL
            val oldUnit = if (current == BloodSugarUnit.MMOL_L) 0 else 1
            // The labels follow the same reversed order, so the picker index lines up with its
            // label.
            val labels = listOf(getString(R.string.bs_unit_mmol_l), getString(R.string.bs_unit_mg_dl))
            CommonPickerDialog(this, oldUnit, getString(R.string.bs_unit), labels, ResultUnitChangeListener(oldUnit, this, binding)).show()
        }
        ClickBinder.bind(binding.tvStage) {
            val labels = BloodSugarTiming.values().map { getString(it.labelResId) }
            // The meal timing is picked by index, with record.condition as the starting position
            // in BloodSugarTiming's order.
            CommonPickerDialog(this, record.condition, getString(2131951785), labels, DialogCallback(this, binding)).show()
        }
        ClickBinder.bind(binding.tvHeartRate) {
            AgePickerDialog(this, record.age, ResultHeartRateListener(this, binding, binding.tvHeartRate)).show()
        }
        ClickBinder.bind(binding.ivBack) { onBack() }
        ClickBinder.bind(binding.tvDelete) {
            ConfirmDialog(this, null, R.string.bs_delete, R.string.bs_delete, R.string.bs_cancel, null, BSResultDeleteAction(this)).show()
        }
        ClickBinder.bind(binding.tvAction) {
            if (isActionEnabled()) {
                // confirmAction checks the value again on the main thread before writing anything.
                lifecycleScope.launch(Dispatchers.IO) { confirmAction(false) }
            } else {
                Toast.makeText(this, R.string.bs_value_hint, Toast.LENGTH_SHORT).show()
            }
        }
        lifecycleScope.launch { ResultLoadCoroutine(this@BSResultActivity).run(this) }
    }

    /** Back: unsaved changes of a stored record are offered for saving first. */
    override fun onBack() {
        // Only a changed stored record with a valid value asks first; a new record, or one with an
        // invalid value, closes without saving.
        if (mode == 3 && isChanged() && isActionEnabled()) {
            ConfirmDialog(this, null, R.string.bs_save_changes, R.string.bs_save, R.string.bs_cancel,
                BSResultFinishAction(this), BSResultAskGiveUpAction(this)).show()
        } else {
            finish()
        }
    }

    /**
     * The unit list is indexed by the enum ordinal, so its order must follow MG_DL then MMOL_L.
     */
    private fun unitCode(unit: BloodSugarUnit) = UnitMapper.unitsFor(2)[unit.ordinal]

    /**
     * Compares six fields; isDeleted is not among them.
     */
    private fun isChanged(): Boolean = record.bloodSugar != originalRecord.bloodSugar ||
        record.condition != originalRecord.condition || record.recordTime != originalRecord.recordTime ||
        record.age != originalRecord.age || record.gender != originalRecord.gender ||
        record.userTag != originalRecord.userTag

    /** The record as entered so far. */
    fun currentRecord(): BSRecord = record

    suspend fun loadResult(animate: Boolean) {
        // Switches to the main thread because it touches views, so it can be called from a
        // background coroutine.
        withContext(Dispatchers.Main) {
            refreshResult(currentRecord())
            refreshViews()
        }
    }

    /** Shows the stage of [record]: its name in its colour and the mark on the stage bar. */
    fun refreshResult(record: BSRecord) {
        val stage = record.getGlucoseStage()
        binding.tvResult.setText(stage.getLabelRes())
        binding.tvResult.setTextColor(stage.getColor(this))
        // Passes the stage's ordinal as the segment index, so the bar's segments must follow the
        // stage enum's order.
        binding.resultSliceView.selectedIndex = stage.ordinal
        binding.resultSliceView.invalidate()
    }

    fun refreshViews() {
        // Recomputes the enabled state from the field's text on each call.
        setActionEnabled(isActionEnabled())
    }

    /** Shows [unit] beside the value and fits the input to it. */
    fun applyUnit(unit: BloodSugarUnit) {
        binding.tvUnit.setText(GlucoseUnitText.labelRes(unitCode(unit)))
    }

    /** Takes the typed value as a value in [unit] (after editing ends). */
    fun setUnit(unit: BloodSugarUnit) {
        // Text that is not a number keeps the previous value; the label and stage are still
        // updated for the new unit.
        binding.etBSValue.text.toString().toDoubleOrNull()?.let {
            record.bloodSugar = it.clampGlucoseMax(unitCode(unit))
        }
        applyUnit(unit)
        refreshResult(currentRecord())
        refreshViews()
    }

    /** The value field holds a number above zero. */
    fun isActionEnabled(): Boolean = (binding.etBSValue.text.toString().toDoubleOrNull() ?: 0.0) > 0.0

    fun setActionEnabled(enabled: Boolean) {
        actionEnabled = enabled
        binding.tvAction.isEnabled = enabled
        // The button is shown half transparent while disabled.
        binding.tvAction.alpha = if (enabled) 1f else 0.5f
    }

    /** Saves the record ([delete]: marks it deleted), tells the pages, and closes. */
    suspend fun confirmAction(delete: Boolean) {
        // The field is read on the main thread because it is a view; a delete skips this check.
        if (!delete && !withContext(Dispatchers.Main) { isActionEnabled() }) return
        if (delete) {
            // A delete only sets the flag and saves the record through the same call as a normal
            // save.
            record.isDeleted = true
        } else {
            // Remembers this value (as a float) and the meal timing in BloodSugarStore; a delete
            // leaves the remembered values alone.
            BloodSugarStore.setLastRecordBloodSugar(record.bloodSugar.toFloat())
            BloodSugarStore.setLastRecordCondition(record.condition)
        }
        BloodSugarDaoHelper.saveRecord(record)
        BsDataHelper.refreshNewestByRecord()
        // The event is posted and the screen closed on the main thread, after both writes have
        // returned.
        withContext(Dispatchers.Main) {
            AnalyticsHub.instance.post("bs_refresh_record", record)
            finish()
        }
    }
}
