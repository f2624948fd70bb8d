/*
 * Restores the default glucose range for one timing. It reads the defaults as a JSON array and
 * formats each one for display. It stores them in the shared refs so the other callbacks see them,
 * then writes them into both the edit fields and the text views before re-tinting.
 */
package app.chart

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import app.glucose.toGlucoseForDisplay
import app.glucose.toUnitValue
import bloodsugar.BloodSugarTiming
import kotlin.jvm.internal.Ref
import org.json.JSONArray

class RangeLoader(
    private val activity: Activity,
    private val view: View,
    private val lowEditText: AppCompatEditText?,
    private val highEditText: AppCompatEditText?,
    private val targetEditText: AppCompatEditText?,
    private val lowTextView: AppCompatTextView?,
    private val highTextView: AppCompatTextView?,
    private val targetTextView: AppCompatTextView?,
    private val sugarRange: BloodSugarTiming,
    private val defaultLow: Ref.ObjectRef<String>,
    private val defaultHigh: Ref.ObjectRef<String>,
    private val defaultTarget: Ref.ObjectRef<String>
) : () -> Unit {
    override fun invoke() {
        // The getDefaultRange text is parsed as a JSON array; malformed text makes the constructor
        // throw JSONException.
        val array = JSONArray(sugarRange.getDefaultRange())
        // Positions 0, 1 and 2 are read as low, high and target; optDouble gives NaN for a missing
        // entry.
        defaultLow.element = array.optDouble(0).toGlucoseForDisplay()
        defaultHigh.element = array.optDouble(1).toGlucoseForDisplay()
        defaultTarget.element = array.optDouble(2).toGlucoseForDisplay()
        lowEditText?.setText(defaultLow.element)
        lowTextView?.text = defaultLow.element
        highEditText?.setText(defaultHigh.element)
        highTextView?.text = defaultHigh.element
        targetTextView?.text = defaultTarget.element
        targetEditText?.setText(defaultTarget.element)
        SugarRangeHelper.applyRangeTintsDefault(activity, view, defaultLow.element, defaultHigh.element, defaultTarget.element, sugarRange)
    }
}
