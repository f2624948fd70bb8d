/*
 * Hides the activity's mask view when the note dialog closes, undoing what opening the dialog
 * showed.
 */
package app.noteedit

import android.content.DialogInterface
import android.view.View
import com.selredor.framework.feature.node.EditNotesActivity

class NoteDismissListener(val activity: EditNotesActivity) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        activity.binding.viewMask.visibility = View.GONE
    }
}
