/*
 * Routes a click by kind: 0 opens the note editor over an EditNotesActivity, and 2 or above either
 * finishes an AiChatHistoryActivity or reopens a chat in it. For kind 0, the mask made visible
 * here is hidden again by NoteDismissListener once the dialog is dismissed. Saved notes are
 * inserted at the top of the list adapter.
 */
package app.noteedit

import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import app.filter.TextResourceIds
import app.util.AppUtils
import com.selredor.framework.feature.node.EditNotesActivity
import com.inmobi.media.Y7
import com.lib.aidoctor.ui.AiChatHistoryActivity

class DialogClickHandler(val callback: KeyEvent.Callback, val kind: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val activity = callback as EditNotesActivity
                activity.binding.viewMask.visibility = View.VISIBLE
                val dialog = NoteEditDialog(
                    activity = activity,
                    validator = { note ->
                        // A note also exists when it equals the localized text of a saved one
                        activity.notes.contains(note) ||
                                activity.notes.map {
                                    AppUtils.findLocalizedString(
                                        activity,
                                        it,
                                        TextResourceIds.getIdsFor(activity.noteType)
                                    )
                                }.contains(note)
                    },
                    onSave = { text ->
                        val adapter = activity.binding.rvNotes.adapter as NoteListAdapter
                        adapter.data.add(0, text)
                        adapter.notifyItemInserted(0)
                        if (adapter.data.size == 1) {
                            // When this is the first item (the list was empty before), a full
                            // refresh also runs on top of the single-item insert notification.
                            adapter.notifyDataSetChanged()
                        }
                    }
                )
                dialog.setOnDismissListener(NoteDismissListener(activity))
                dialog.show()
            }
            1 -> Y7.a(callback as Y7, v)
            else -> {
                val activity = callback as AiChatHistoryActivity
                // Reads the developer setting that finishes every activity once the user leaves
                // it. If the setting is missing, it counts as off.
                val isCloseAllActivitiesEnabled = try {
                    Settings.Global.getInt(
                        activity.contentResolver,
                        Settings.Global.ALWAYS_FINISH_ACTIVITIES
                    ) == 1
                } catch (e: Settings.SettingNotFoundException) {
                    false
                }
                // The chat passed in the "data" extra is reopened only when that setting is on. A
                // null or empty extra, or the setting off, just finishes the activity.
                if (isCloseAllActivitiesEnabled) {
                    val chat = activity.intent.getStringExtra("data")
                    if (chat.isNullOrEmpty()) activity.finish()
                    else activity.openChat(chat)
                } else activity.finish()
            }
        }
    }
}
