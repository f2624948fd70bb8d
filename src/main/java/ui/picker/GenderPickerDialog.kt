package ui.picker

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.filter.AppSettings
import heartrate.heartratemonitor.bloodpressure.R

/**
 * Chooses a gender code as the records store it (1 male, 2 female; 0 = not chosen yet);
 * [onSelected] receives the choice. The form with a no-argument callback saves the choice as the
 * user's (AppSettings.gender) before calling back.
 */
class GenderPickerDialog(
    private val context: Context,
    private val gender: Int,
    private val onSelected: (Int) -> Unit
) {
    constructor(context: Context, gender: Int, onSaved: () -> Unit) : this(context, gender, { picked: Int ->
        AppSettings.gender = picked
        onSaved()
    })

    fun show() {
        val labels = arrayOf(context.getString(R.string.male), context.getString(R.string.female))
        AlertDialog.Builder(context)
            .setSingleChoiceItems(labels, if (gender == FEMALE) 1 else 0) { dialog, which ->
                dialog.dismiss()
                onSelected(if (which == 1) FEMALE else MALE)
            }
            .show()
    }

    private companion object {
        const val MALE = 1
        const val FEMALE = 2
    }
}
