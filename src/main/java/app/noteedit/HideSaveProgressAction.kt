/*
 * Finishes the notes screen with a false result, without writing the notes.
 */
package app.noteedit

import com.selredor.framework.feature.node.EditNotesActivity

class HideSaveProgressAction(val activity: EditNotesActivity) : () -> Unit {
    override fun invoke() {
        activity.finishWithResult(false)
    }
}
