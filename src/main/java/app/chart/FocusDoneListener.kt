/*
 * Treats losing focus on a glucose field like finishing the edit: it validates against the
 * default, converts the text with toUnitValue and hands the result to onDone.
 */
package app.chart

import android.view.View
import android.view.Window
import androidx.appcompat.widget.AppCompatEditText
import app.glucose.toGlucoseForDisplay
import app.glucose.toUnitValue
import com.lib.bloodsugar.ui.SugarTargetRangeActivity

class FocusDoneListener(
    private val activity: SugarTargetRangeActivity,
    private val view: View,
    private val editText: AppCompatEditText?,
    private val defaultValue: String,
    window: Window,
    private val onDone: (String?) -> Unit
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (!hasFocus) {
            SugarRangeHelper.validateEditText(activity, editText, defaultValue)
            val textValue = editText?.text?.toString()?.let { it.toDouble().toUnitValue().toString() }
            onDone(textValue)
        } else {
            editText?.apply {
                // On gaining focus, this puts the cursor after the last character; null text gives
                // position 0.
                setSelection(text?.toString()?.length ?: 0)
            }
        }
    }
}
