/*
 * Writes the notes for their note type, then finishes the notes screen with a true result.
 */
package app.noteedit

import com.selredor.framework.feature.node.EditNotesActivity
import prefs.DisplayFlags

class ShowSaveProgressAction(val activity: EditNotesActivity) : () -> Unit {
    override fun invoke() {
        DisplayFlags.saveNotes(activity.noteType, activity.notes)
        activity.finishWithResult(true)
    }
}
