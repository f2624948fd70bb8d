/*
 * Removes the list item at the position fixed when this was created.
 */
package app.noteedit

class NoteDeleteAction(val adapter: NoteListAdapter, val position: Int) : () -> Unit {
    override fun invoke() {
        adapter.removeAt(position)
    }
}
