package ui.picker

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** A one-choice list dialog: calls onSelected with the picked position. */
class CommonPickerDialog(
    private val context: Context,
    private val selected: Int,
    private val title: String,
    private val items: List<String>,
    private val onSelected: (Int) -> Unit,
) {
    fun show() {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setSingleChoiceItems(items.toTypedArray(), selected) { dialog, which ->
                onSelected(which)
                dialog.dismiss()
            }
            .show()
    }
}
