/*
 * Drives the screen for entering or reviewing one weight record, held in bmiInfo. The record
 * arrives as a Serializable extra and is handed by reference to BMIInputDataView, which writes
 * weight, height and bmi straight into it. Each recalculation comes back through onDataChanged to
 * updateResult, which shows the category and places the thumb on the slice bar. Note edits land on
 * bmiInfo and age or gender picks on AppSettings, while saving, deleting and leaving run as
 * separate action objects.
 */
package com.lib.bmi.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.graphics.drawable.DrawableCompat
import app.animation.BSResultActivityResultHandler
import app.filter.AnalyticsEvents
import app.noteedit.TextItemAdapter
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.selredor.framework.feature.node.EditNotesActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.bmi.history.ResultSliceAdapter
import app.bmi.result.FinishOrRetryAction
import app.bmi.result.LaunchCoroutineAction
import app.bmi.result.PreSaveCoroutine
import app.bmi.util.BmiUtils
import app.bmidata.BmiDataHelper
import app.filter.AppSettings
import app.filter.SliceInfo
import app.ui.DateFormatUtils
import app.util.AppUtils
import bottomsheet.BaseActivity
import click.ClickBinder
import com.lib.bmi.databinding.BmiInfo
import com.lib.bmi.db.BMIDataBean
import heartrate.heartratemonitor.bloodpressure.R
import kotlinx.coroutines.launch
import ui.picker.AgePickerDialog
import ui.picker.GenderPickerDialog

/** Adds (mode 2) or shows, edits and deletes (mode 3) one weight record. */
class BMIResultActivity : BaseActivity() {

    companion object {
        const val EXTRA_RECORD = "bmi_record"
        const val EXTRA_MODE = "bmi_mode"

        fun start(activity: Activity, bean: BMIDataBean, mode: Int) {
            val intent = Intent(activity, BMIResultActivity::class.java)
            intent.putExtra(EXTRA_RECORD, bean)
            intent.putExtra(EXTRA_MODE, mode)
            activity.startActivity(intent)
        }

        /** Hands the saved record back to the screen that started this one. */
        fun saveRecord(activity: Activity, bean: BMIDataBean) {
            // Only sets the result; finishing the activity is left to the caller.
            activity.setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_RECORD, bean))
        }
    }

    val binding: BmiInfo by lazy { ActivityBindingFactory().invoke(this) }
    var mode = 2
    var bmiInfo = BMIDataBean()
    /**
     * Lazy, so it is built from whatever bmiInfo holds when first read; reading it before bmiInfo
     * is set from the intent would base it on the default bean.
     */
    private val slices by lazy { BmiUtils.loadBmiStandards(bmiInfo) }
    lateinit var noteAdapter: TextItemAdapter
    val editNotesLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), BSResultActivityResultHandler(this, 1))

    override fun getLayoutId() = R.layout.activity_bmi_result

    override fun readIntentExtras(savedInstanceState: Bundle?) {
        mode = intent.getIntExtra(EXTRA_MODE, 2)
        // A missing extra, or one of another type, falls back to BmiDataHelper.createDefaultBean.
        bmiInfo = intent.getSerializableExtra(EXTRA_RECORD) as? BMIDataBean ?: BmiDataHelper.createDefaultBean()
    }

    override fun initViews() {
        // Mode 2 gets the add title and any other value gets the record title, but only mode 3
        // shows delete.
        binding.tvTitle.text = getString(if (mode == 2) R.string.bmi_add_record else R.string.bmi_record)
        binding.tvDelete.visibility = if (mode == 3) View.VISIBLE else View.GONE
        binding.tvResultTime.text = DateFormatUtils.formatDate(bmiInfo.recordTime, false, true)
        binding.rvStage.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvStage.adapter = ResultSliceAdapter(slices)
        binding.resultSliceView.positions = floatArrayOf(0f, 0.3f, 0.6f, 0.8f)
        // Assigned before setData, because setData recomputes the BMI and fires this callback,
        // which fills the result views the first time.
        binding.inputData.onDataChanged = { updateResult(computeResult()) }
        // The view keeps this very bean, so every edit it commits changes bmiInfo, which
        // computeResult and the save action then read.
        binding.inputData.setData(bmiInfo)
        updateProfileViews()
        binding.rvNote.layoutManager = FlexboxLayoutManager(this).apply { flexWrap = FlexWrap.WRAP }
        // Starts from the record's notes, or none when they are null; each change replaces
        // bmiInfo.notes with a new list copied from the adapter's selection.
        noteAdapter = TextItemAdapter(bmiInfo.notes ?: emptyList(), ArrayList(AppSettings.getBmiNotes()), object : TextItemAdapter.ItemSelectListener {
            override fun onSelectionChanged() {
                bmiInfo.notes = ArrayList(noteAdapter.selectedItems)
            }
        }, AnalyticsEvents.WEIGHT)
        binding.rvNote.adapter = noteAdapter
        ClickBinder.bind(binding.ivEditNote) {
            editNotesLauncher.launch(EditNotesActivity.createIntent(this, AnalyticsEvents.WEIGHT))
        }
        ClickBinder.bind(binding.ivBack) { FinishOrRetryAction(this).invoke() }
        binding.ivEditTime.setOnClickListener { ImageClickListener(binding).invoke(binding.ivEditTime) }
        ClickBinder.bind(binding.tvAge) {
            AgePickerDialog(this, bmiInfo.age) { age -> AppSettings.age = age; AgeUpdater(this, binding).invoke() }.show()
        }
        ClickBinder.bind(binding.tvGender) {
            GenderPickerDialog(this, bmiInfo.gender) { gender -> AppSettings.gender = gender; GenderUpdater(this, binding).invoke() }.show()
        }
        ClickBinder.bind(binding.tvDelete) { LaunchCoroutineAction(this).invoke() }
        ClickBinder.bind(binding.tvSave) {
            // Commits the typed weight and height into bmiInfo and refreshes bmi before the check,
            // so the save sees the values on screen.
            binding.inputData.flush()
            // An empty, unparseable or zero weight stops here with a toast, and nothing is saved.
            if (!binding.inputData.hasWeight()) {
                Toast.makeText(this, R.string.bmi_enter_weight, Toast.LENGTH_SHORT).show()
            } else {
                lifecycleScope.launch { PreSaveCoroutine(this@BMIResultActivity).run() }
            }
        }
    }

    fun computeResult(): SliceInfo = BmiUtils.getSliceInfo(bmiInfo, bmiInfo.bmi)

    /** Shows the category of the current BMI and moves the slice thumb to it. */
    fun updateResult(slice: SliceInfo) {
        binding.tvResultType.text = slice.name
        DrawableCompat.setTint(binding.ivResultType.drawable.mutate(), slice.color)
        val index = BmiUtils.sliceIndex(slices, bmiInfo.bmi)
        // The first slice is measured from 10 and an open-ended top slice up to 40. For example, a
        // slice from 18.5 to 25 with bmi 22 gives (22 - 18.5) / 6.5, about 0.54.
        val low = if (index == 0) 10f else slice.minValue
        val high = if (slice.maxValue == Float.MAX_VALUE) 40f else slice.maxValue
        binding.resultSliceView.selectedIndex = index
        // Clamped so values outside the range sit at an end: a bmi of 45 in a top slice starting
        // at 30 gives 1.5, shown as 0.99.
        binding.resultSliceView.fraction = ((bmiInfo.bmi - low) / (high - low)).coerceIn(0f, 0.99f)
        binding.resultSliceView.invalidate()
    }

    fun updateProfileViews() {
        // The age goes in as a string argument to a formatted resource; the gender text comes from
        // the resource id that AppUtils picks for the gender value.
        binding.tvAge.text = resources.getString(2131952452, bmiInfo.age.toString())
        binding.tvGender.text = getString(AppUtils.themeResIdFor(bmiInfo.gender))
    }
}
