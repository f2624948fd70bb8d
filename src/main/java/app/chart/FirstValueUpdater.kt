/*
 * This callback stores an edited first range value. It formats the number for display, writes it
 * to the shared ref and its text view, then re-tints the range using all three shared values.
 */
package app.chart

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.glucose.toGlucoseForDisplay
import app.glucose.toUnitValue
import bloodsugar.BloodSugarTiming
import com.lib.bloodsugar.ui.SugarTargetRangeActivity
import kotlin.jvm.internal.Ref

class FirstValueUpdater(
    private val firstValue: Ref.ObjectRef<String>,
    private val tvHighNo: AppCompatTextView?,
    private val activity: SugarTargetRangeActivity,
    private val view: View,
    private val secondValue: Ref.ObjectRef<String>,
    private val thirdValue: Ref.ObjectRef<String>,
    private val sugarRange: BloodSugarTiming
) : (String?) -> Unit {
    override fun invoke(s: String?) {
        // Null or unparsable input becomes 0.0, so the field then shows zero instead of failing.
        val doubleVal = s?.toDoubleOrNull() ?: 0.0
        val formatted = doubleVal.toGlucoseForDisplay()
        firstValue.element = formatted
        tvHighNo?.text = firstValue.element
        SugarRangeHelper.applyRangeTints(activity, view, firstValue.element, secondValue.element, thirdValue.element, sugarRange, 0)
    }
}
