/*
 * Holds the note-editing screen's views as handed in by the caller. Both the root and viewMask are
 * reached through clPre, so the binding depends on where clPre sits in the hierarchy.
 */
package databinding

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.selredor.framework.view.round.DJRoundTextView
import heartrate.heartratemonitor.bloodpressure.R

/** Binding of activity_edit_notes. */
class EditNotesBinding(
    val acbSave: DJRoundTextView,
    val clNew: DJRoundTextView,
    val clPre: ConstraintLayout,
    val ivBack: AppCompatImageView,
    val rvNotes: RecyclerView,
    val tvTitle: TextView,
    val vBgNewNote: View
) : ViewBinding {
    /**
     * Looked up once, at construction, under clPre.rootView, the topmost view of clPre's
     * hierarchy, so clPre must already sit in the full screen tree when the binding is built.
     */
    val viewMask: View = clPre.rootView.findViewById(R.id.viewMask)

    /**
     * Recomputed on every call from clPre's current hierarchy, not stored.
     */
    override fun getRoot(): View = clPre.rootView
}
