/*
 * This callback records a new third range value. It formats the parsed number for display, saves
 * it in the shared ref and the target text view, then recomputes the range tints from all three
 * current values.
 */
package app.chart

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.glucose.toGlucoseForDisplay
import app.glucose.toUnitValue
import bloodsugar.BloodSugarTiming
import com.lib.bloodsugar.ui.SugarTargetRangeActivity
import kotlin.jvm.internal.Ref

class ThirdValueUpdater(
    private val thirdValue: Ref.ObjectRef<String>,
    private val tvTargetNo: AppCompatTextView?,
    private val activity: SugarTargetRangeActivity,
    private val view: View,
    private val firstValue: Ref.ObjectRef<String>,
    private val secondValue: Ref.ObjectRef<String>,
    private val sugarRange: BloodSugarTiming
) : (String?) -> Unit {
    override fun invoke(s: String?) {
        // A null or non-numeric string falls back to 0.0, so the target then reads zero.
        val doubleVal = s?.toDoubleOrNull() ?: 0.0
        val formatted = doubleVal.toGlucoseForDisplay()
        thirdValue.element = formatted
        tvTargetNo?.text = thirdValue.element
        SugarRangeHelper.applyRangeTints(activity, view, firstValue.element, secondValue.element, thirdValue.element, sugarRange, 0)
    }
}
