/*
 * Runs when invoked with a TextView. It reads the three edited upper bounds and checks them
 * through SugarRangeHelper, then copies the edit texts into the labels. Only if every check passes
 * does it store the bounds as a JSON array under the BloodSugarStore property picked by the
 * timing's ordinal. After storing, it calls the supplied callback, and only then dismisses and
 * clears SugarRangeHelper.currentDialog, so the callback runs while the dialog is still showing.
 */
package app.chart

import android.view.View
import android.view.Window
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView

import com.lib.bloodsugar.ui.SugarTargetRangeActivity

import bloodsugar.BloodSugarTiming

import app.glucose.toGlucoseForDisplay
import app.glucose.toUnitValue

import app.store.BloodSugarStore

import org.json.JSONArray

class RangeSaveAction(
    private val lowRightEdit: AppCompatEditText?,
    private val normalRightEdit: AppCompatEditText?,
    private val diabetesRightEdit: AppCompatEditText?,
    private val activity: SugarTargetRangeActivity,
    private val rootView: View?,
    private val rangeUnit: BloodSugarTiming,
    dialogWindow: Window,
    private val lowLabel: AppCompatTextView?,
    private val normalLabel: AppCompatTextView?,
    private val diabetesLabel: AppCompatTextView?,
    private val onSaveCallback: () -> Unit
) : (TextView) -> Unit {
    override fun invoke(it: TextView) {
        // Blank or unparsable text becomes 0.0 instead of throwing.
        val lowValDouble = lowRightEdit?.text?.toString()?.toDoubleOrNull() ?: 0.0
        // The normal band starts where the low band ends, so its left edge reuses the low value.
        val normalLeftVal = lowValDouble
        val normalRightVal = normalRightEdit?.text?.toString()?.toDoubleOrNull() ?: 0.0
        val bloodRightVal = diabetesRightEdit?.text?.toString()?.toDoubleOrNull() ?: 0.0
        
        // Each bound goes through toUnitValue and is passed as a string, which applyRangeTints and
        // validateEditText parse back into numbers.
        val hasValidationError = SugarRangeHelper.applyRangeTintsDefault(
            activity, rootView, 
            normalLeftVal.toUnitValue().toString(),
            normalRightVal.toUnitValue().toString(),
            bloodRightVal.toUnitValue().toString(),
            rangeUnit
        )
        // Per-field checks run only when the tint check passes, and && stops at the first field
        // that validateEditText had to rewrite, leaving the later fields unchecked.
        val isValidationOk = if (hasValidationError) false else {
            !SugarRangeHelper.validateEditText(activity, lowRightEdit, normalLeftVal.toUnitValue().toString()) && 
            !SugarRangeHelper.validateEditText(activity, normalRightEdit, normalRightVal.toUnitValue().toString()) && 
            !SugarRangeHelper.validateEditText(activity, diabetesRightEdit, bloodRightVal.toUnitValue().toString())
        }
        
        // Labels are refreshed after validation, so they show any clamped or restored value even
        // when nothing is saved.
        lowLabel?.text = lowRightEdit?.text?.toString()
        normalLabel?.text = normalRightEdit?.text?.toString()
        diabetesLabel?.text = diabetesRightEdit?.text?.toString()

        if (isValidationOk) {
            val rangeArray = JSONArray().apply {
                put(normalLeftVal.toUnitValue().toString())
                put(normalRightVal.toUnitValue().toString())
                put(bloodRightVal.toUnitValue().toString())
            }
            val rangeString = rangeArray.toString()
            
            // Ordinals 0 to 7 map to the eight stored ranges; any other ordinal stores nothing,
            // yet the callback and dismissal still run.
            when (rangeUnit.ordinal) {
                0 -> BloodSugarStore.defaultRange = rangeString
                1 -> BloodSugarStore.fastingRange = rangeString
                2 -> BloodSugarStore.beforeMealRange = rangeString
                3 -> BloodSugarStore.afterMeal1hRange = rangeString
                4 -> BloodSugarStore.afterMeal2hRange = rangeString
                5 -> BloodSugarStore.asleepRange = rangeString
                6 -> BloodSugarStore.beforeExerciseRange = rangeString
                7 -> BloodSugarStore.afterExerciseRange = rangeString
            }
            
            onSaveCallback()
            
            try { SugarRangeHelper.currentDialog?.dismiss() } catch (e: Exception) { e.printStackTrace() }
            SugarRangeHelper.currentDialog = null
        }
    }
}
