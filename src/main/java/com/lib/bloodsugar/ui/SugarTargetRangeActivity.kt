/*
 * Lists every meal timing and lets the user edit that timing's three target thresholds in a
 * dialog. Opening the dialog reads the timing's saved range as a JSON array, turns each number
 * into display text, and shows each threshold twice: in its own input and as the edge label of the
 * next band. The three values are held in shared mutable boxes given to the value updaters, the
 * reset action and the save action, so each one sees the others' latest values. The open dialog is
 * kept in SugarRangeHelper.currentDialog, and a background view on the activity is made visible
 * while it shows.
 */
package com.lib.bloodsugar.ui

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import adapter.TargetRangeAdapter
import app.chart.DismissDialogAction
import app.chart.DismissHideListener
import app.chart.FirstValueUpdater
import app.chart.RangeDialogOpener
import app.chart.RangeSaveAction
import app.chart.SecondValueUpdater
import app.chart.SugarRangeHelper
import app.chart.ThirdValueUpdater
import app.glucose.toGlucoseForDisplay
import bloodsugar.BloodSugarTiming
import bottomsheet.BaseActivity
import click.ClickBinder
import heartrate.heartratemonitor.bloodpressure.R
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import sugarbinding.TargetRangeBinding

/** The target ranges of the meal timings; a row opens the editor of its three thresholds. */
class SugarTargetRangeActivity : BaseActivity() {

    /**
     * Binds the content view's first child, so it is usable only after the layout from getLayoutId
     * has been set.
     */
    val binding by lazy { TargetRangeBinding.bind(findViewById<ViewGroup>(android.R.id.content).getChildAt(0)) }

    override fun getLayoutId() = R.layout.activity_sugar_target_range

    override fun setupViews() {
        ClickBinder.bind(binding.ivBack) { finish() }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // One row per BloodSugarTiming, in enum order; tapping a row opens the editor for that
        // timing.
        binding.recyclerView.adapter = TargetRangeAdapter(ArrayList(BloodSugarTiming.values().toList())) { showRangeDialog(it) }
    }

    /** The editor: low, normal and pre-diabetes bounds in the display unit. */
    fun showRangeDialog(timing: BloodSugarTiming) {
        val view = layoutInflater.inflate(R.layout.dialog_target_range, null)
        val dialog = Dialog(this)
        dialog.setContentView(view)
        // Replaces any dialog stored earlier.
        SugarRangeHelper.currentDialog = dialog
        dialog.setOnDismissListener(DismissHideListener(this))
        ClickBinder.bind(view.findViewById<AppCompatImageView>(R.id.ac_iv_close)) { DismissDialogAction(it as AppCompatImageView) }
        // Non-null once setContentView has run; passed on to the input listeners.
        val window = dialog.window!!
        val etLow = view.findViewById<AppCompatEditText>(R.id.ac_et_low_right)
        val etNormal = view.findViewById<AppCompatEditText>(R.id.ac_et_normal_right)
        val etDiabetes = view.findViewById<AppCompatEditText>(R.id.ac_et_diabetes_right)
        val tvNormalLeft = view.findViewById<AppCompatTextView>(R.id.ac_tv_normal_left)
        val tvPreLeft = view.findViewById<AppCompatTextView>(R.id.ac_tv_pre_left)
        val tvPreRight = view.findViewById<AppCompatTextView>(R.id.ac_tv_pre_right)
        view.findViewById<AppCompatTextView>(R.id.ac_tv_title).setText(timing.labelResId)

        // optDouble gives NaN for a missing or non-numeric entry, so a saved range shorter than
        // three numbers passes NaN to toGlucoseForDisplay.
        val saved = JSONArray(timing.savedRange)
        // Mutable boxes, so that an updater changing one threshold leaves the new text where the
        // other updaters, reset and save read it.
        val first = Ref.ObjectRef<String>().apply { element = saved.optDouble(0).toGlucoseForDisplay() }
        val second = Ref.ObjectRef<String>().apply { element = saved.optDouble(1).toGlucoseForDisplay() }
        val third = Ref.ObjectRef<String>().apply { element = saved.optDouble(2).toGlucoseForDisplay() }
        // Each bound doubles as an edge label, e.g. a low value of 70 shows both in etLow and as
        // the left label of the normal band.
        etLow.setText(first.element)
        tvNormalLeft.text = first.element
        etNormal.setText(second.element)
        tvPreLeft.text = second.element
        etDiabetes.setText(third.element)
        tvPreRight.text = third.element

        // Each call gets the box's text at this moment as the starting value, together with an
        // updater that holds all three boxes.
        SugarRangeHelper.setupInputListeners(this, view, etLow, first.element, window,
            FirstValueUpdater(first, tvNormalLeft, this, view, second, third, timing))
        SugarRangeHelper.setupInputListeners(this, view, etNormal, second.element, window,
            SecondValueUpdater(second, tvPreLeft, this, view, first, third, timing))
        SugarRangeHelper.setupInputListeners(this, view, etDiabetes, third.element, window,
            ThirdValueUpdater(third, tvPreRight, this, view, first, second, timing))
        val reset = RangeDialogOpener(this, view, etLow, etNormal, etDiabetes, tvNormalLeft, tvPreLeft, tvPreRight, timing, first, second, third)
        ClickBinder.bind(view.findViewById<AppCompatTextView>(R.id.ac_tv_reset)) { reset(it as AppCompatTextView) }
        val save = RangeSaveAction(etLow, etNormal, etDiabetes, this, view, timing, window, tvNormalLeft, tvPreLeft, tvPreRight,
            TargetRangeSavedLambda(this, binding))
        ClickBinder.bind(view.findViewById<AppCompatButton>(R.id.acb_save)) { save(it as AppCompatButton) }
        // Applies the colours once for the loaded values, before any edit.
        SugarRangeHelper.applyRangeTintsDefault(this, view, first.element, second.element, third.element, timing)
        findViewById<View>(R.id.v_activity_dialog_bg).visibility = View.VISIBLE
        dialog.show()
    }
}
