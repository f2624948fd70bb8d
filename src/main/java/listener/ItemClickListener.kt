/*
 * Handles a note-list row click: kind 1 deletes the note at the holder's current adapter position;
 * other kinds do nothing.
 */
package listener

import android.view.View
import app.noteedit.NoteDeleteAction
import app.noteedit.NoteListAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ItemClickListener(val adapter: NoteListAdapter, val holder: BaseViewHolder, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            1 -> NoteDeleteAction(adapter, holder.bindingAdapterPosition).invoke()
        }
    }
}
