/*
 * Routes a click by kind: 0 saves the notes and finishes the notes screen, 1 dismisses a picker
 * dialog, and any other kind finishes MyProfileActivity.
 */
package app.noteedit

import android.view.View
import com.selredor.framework.feature.node.EditNotesActivity
import heartrate.heartratemonitor.bloodpressure.feature.setting.MyProfileActivity
import prefs.DisplayFlags
import ui.picker.CommonPickerDialog

class ProfileClickHandler(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val activity = target as EditNotesActivity
                // Read before saving, so the result reports whether the notes changed.
                val hasChanges = activity.hasChanges()
                DisplayFlags.saveNotes(activity.noteType, activity.notes)
                activity.finishWithResult(hasChanges)
            }
            1 -> (target as CommonPickerDialog).dismiss()
            else -> (target as MyProfileActivity).finish()
        }
    }
}
