/*
 * Holds the views of a note-entry dialog, all handed in by the caller: the note field, a close
 * icon and a save button, under a ConstraintLayout root.
 */
package databinding

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.selredor.framework.view.round.DJRoundTextView

/** Binding of dialog_add_note. */
class DialogAddNoteBinding(
    private val rootView: ConstraintLayout,
    val etNote: AppCompatEditText,
    val ivClose: ImageView,
    val rtvSave: DJRoundTextView
) : ViewBinding {
    /**
     * Returns the ConstraintLayout type, so callers get layout-specific access without a cast.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
