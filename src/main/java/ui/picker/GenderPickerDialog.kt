package ui.picker

import android.content.Context
import androidx.appcompat.app.AlertDialog
import heartrate.heartratemonitor.bloodpressure.R

/** Chooses a gender code (0 female, 1 male); [onSelected] receives the choice. */
class GenderPickerDialog(
    private val context: Context,
    private val gender: Int,
    private val onSelected: (Int) -> Unit
) {
    fun show() {
        val labels = arrayOf(context.getString(R.string.female), context.getString(R.string.male))
        AlertDialog.Builder(context)
            .setSingleChoiceItems(labels, if (gender == 0) 0 else 1) { dialog, which ->
                dialog.dismiss()
                onSelected(which)
            }
            .show()
    }
}
