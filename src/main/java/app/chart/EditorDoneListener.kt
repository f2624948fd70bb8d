/*
 * Handles keyboard actions on a glucose range field: for Next, Done or an Enter key it validates
 * the field against the default, converts its text with toUnitValue and passes the string to
 * onDone, or passes null when the field is null.
 */
package app.chart

import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import app.glucose.toGlucoseForDisplay
import app.glucose.toUnitValue
import com.lib.bloodsugar.ui.SugarTargetRangeActivity

class EditorDoneListener(
    private val activity: SugarTargetRangeActivity,
    private val view: View,
    private val editText: AppCompatEditText?,
    private val defaultValue: String,
    window: Window,
    private val onDone: (String?) -> Unit
) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        return when (actionId) {
            EditorInfo.IME_ACTION_NEXT -> {
                SugarRangeHelper.validateEditText(activity, editText, defaultValue)
                val textValue = editText?.text?.toString()?.let { it.toDouble().toUnitValue().toString() }
                onDone(textValue)
                // False leaves Next unconsumed, so the system still moves focus onward.
                false
            }
            EditorInfo.IME_ACTION_DONE -> {
                SugarRangeHelper.validateEditText(activity, editText, defaultValue)
                val textValue = editText?.text?.toString()?.let { it.toDouble().toUnitValue().toString() }
                onDone(textValue)
                // True consumes Done, skipping the keyboard's default handling.
                true
            }
            else -> {
                // Other action ids are handled only for an Enter key event; a null event fails the
                // check and returns false.
                if (event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                    SugarRangeHelper.validateEditText(activity, editText, defaultValue)
                    val textValue = editText?.text?.toString()?.let { it.toDouble().toUnitValue().toString() }
                    onDone(textValue)
                    true
                } else {
                    false
                }
            }
        }
    }
}
