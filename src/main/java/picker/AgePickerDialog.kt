package picker

import android.content.Context
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog

/** Chooses an age from 1 to 120; [onSelected] receives it when confirmed. */
class AgePickerDialog(
    private val context: Context,
    private val age: Int,
    private val onSelected: (Int) -> Unit
) {
    fun show() {
        val picker = NumberPicker(context).apply {
            minValue = 1
            maxValue = 120
            value = age.coerceIn(minValue, maxValue)
        }
        AlertDialog.Builder(context)
            .setView(picker)
            .setPositiveButton(android.R.string.ok) { _, _ -> onSelected(picker.value) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
