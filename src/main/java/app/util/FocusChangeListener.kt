/*
 * Focus listener whose behaviour is chosen by type. For type 0 it treats the held callback as a
 * FeedbackDialog, and when focus is gained it makes the dialog's text field focusable and asks for
 * the soft keyboard.
 */
package app.util

import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.content.Context
import android.view.inputmethod.InputMethodManager

class FocusChangeListener(
    val `object`: KeyEvent.Callback,
    val type: Int)  : View.OnFocusChangeListener
{
    public override fun onFocusChange(view: View?, hasFocus: Boolean) {
        // Any type other than 0 does nothing, and losing focus does nothing.
        when (this.type) {
            0 -> {
            // Throws ClassCastException if type 0 is paired with any other KeyEvent.Callback.
            val feedbackDialog: FeedbackDialog = this.`object` as FeedbackDialog
            if (hasFocus) {
                val editText: View = feedbackDialog.binding.editText
                editText.isFocusable = true
                editText.isFocusableInTouchMode = true
                editText.requestFocus()
                // The keyboard request is posted to the main looper and runs 300 ms after focus is
                // gained.
                Handler(Looper.getMainLooper()).postDelayed({ (editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(editText, 0) }, 300)
            }
        }
        }

    }
}
