package app.ui

import android.widget.EditText

/** Shows [text] in place of an entry that was out of range, cursor at its end. */
fun EditText.showInputError(text: String) {
    setText(text)
    setSelection(this.text.length)
}
