/*
 * Lets the keyboard's Done action or an Enter key press save the note by clicking the dialog's
 * save button, so it goes through the same checks as a tap.
 */
package app.noteedit

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

class ImeActionListener(val owner: NoteEditDialog) : TextView.OnEditorActionListener {
    override fun onEditorAction(
        v: TextView?,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        val isImeDone = actionId == EditorInfo.IME_ACTION_DONE
        val isEnterKey = event?.keyCode == KeyEvent.KEYCODE_ENTER
        return if (isImeDone || isEnterKey) {
            owner.binding.rtvSave.callOnClick()
            true
        } else false
    }
}
