package app.noteedit

import java.util.Collections

/** Moves a dragged note tag within the list. */
class NoteItemCallback(private val adapter: NoteListAdapter) {
    fun onMove(from: Int, to: Int) {
        if (from < 0 || to < 0) return
        Collections.swap(adapter.data, from, to)
        adapter.notifyItemMoved(from, to)
    }

    fun onDragStart() {}

    fun onDragEnd() {
        adapter.notifyDataSetChanged()
    }
}
