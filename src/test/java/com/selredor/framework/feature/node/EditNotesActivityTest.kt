/*
 * Follows the note editor from the blood-sugar result screen and back. The edit button's result
 * request is used to build EditNotesActivity, whose create() is expected to throw
 * SecurityException, and the test then attaches the list adapter and click handlers itself.
 * Through them it adds, rejects, reorders and deletes notes, then saves. It checks that the notes
 * stored under the blood-sugar type reach the result screen's adapter once the result is
 * delivered. A second test checks that the note dialog closes when its window is moved down.
 */
package com.selredor.framework.feature.node

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.filter.AnalyticsEvents
import app.noteedit.DialogClickHandler
import app.noteedit.NoteEditDialog
import app.noteedit.NoteItemCallback
import app.noteedit.NoteListAdapter
import app.noteedit.ProfileClickHandler
import com.google.android.flexbox.FlexboxLayoutManager
import com.lib.bloodsugar.ui.BSResultActivity
import heartrate.heartratemonitor.bloodpressure.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.concurrent.TimeUnit
import prefs.DisplayFlags

@RunWith(RobolectricTestRunner::class)
class EditNotesActivityTest {

    /**
     * Reads the text of the latest custom toast from its own layout view.
     */
    private fun toast() = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_text).text.toString()

    @Test
    fun editsTheTagsBehindTheCheckAndHandsThemBackToTheRecordScreen() {
        val record = Robolectric.buildActivity(BSResultActivity::class.java).setup().get()
        // Lets a second of virtual time pass before the click. The launched request is then taken
        // from the shadow, so the editor is built from the same intent the record screen sent.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        record.binding.ivEditNote.performClick()
        val request = shadowOf(record).nextStartedActivityForResult.intent

        val controller = Robolectric.buildActivity(EditNotesActivity::class.java, request)
        try {
            // The SecurityException is expected. The half-created activity stays reachable through
            // the controller.
            controller.create()
            fail("the signature check let the editor start")
        } catch (e: SecurityException) {
        }
        // behind the check: the list and buttons as the screen wires them
        val editor = controller.get()
        // Even with create() aborted, noteType already holds the blood-sugar type carried by the
        // request.
        assertEquals(AnalyticsEvents.BLOOD_SUGAR, editor.noteType)
        val adapter = NoteListAdapter(editor.noteType, editor.notes)
        // Repeats the screen's own wiring: a flexbox list of the notes, the new-note button
        // opening the edit dialog, and save returning the notes.
        editor.binding.rvNotes.layoutManager = FlexboxLayoutManager(editor)
        editor.binding.rvNotes.adapter = adapter
        editor.binding.clNew.setOnClickListener(DialogClickHandler(editor, 0))
        editor.binding.acbSave.setOnClickListener(ProfileClickHandler(editor, 0))
        // The number of notes present before any are added, used to check net changes.
        val builtIn = editor.notes.size

        // Opens the new-note dialog, types the name and saves. A refused name leaves the dialog
        // showing, which is what the calls below check.
        fun add(name: String): NoteEditDialog {
            editor.binding.clNew.performClick()
            val dialog = ShadowDialog.getLatestDialog() as NoteEditDialog
            dialog.binding.etNote.setText(name)
            dialog.binding.rtvSave.performClick()
            ShadowLooper.idleMainLooper()
            return dialog
        }
        assertFalse(add("after coffee").isShowing)
        assertFalse(add("at rest").isShowing)
        // New notes go to the front, so the later one comes first.
        assertEquals(listOf("at rest", "after coffee"), editor.notes.take(2))
        // A blank name is refused with one toast and a duplicate with another. Neither changes the
        // count, which ends up two above the starting number.
        assertTrue(add("  ").isShowing)
        assertEquals(editor.getString(R.string.str_2131952121), toast())
        assertTrue(add("at rest").isShowing)
        assertEquals(editor.getString(R.string.str_2131952122), toast())
        assertEquals(builtIn + 2, editor.notes.size)

        // Moving position 0 to 1 swaps the first two notes in editor.notes itself, not only in the
        // view.
        NoteItemCallback(adapter).onMove(0, 1)
        assertEquals(listOf("after coffee", "at rest"), editor.notes.take(2))

        // delete "at rest" with its chip's delete button
        val list = editor.binding.rvNotes
        // Measuring and laying out the list creates its chips, so the chip showing "at rest" can
        // be found and its delete button clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val chip = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.ac_tv_note).text == "at rest" }
        chip.findViewById<View>(R.id.ac_iv_delete).performClick()
        assertEquals(builtIn + 1, editor.notes.size)
        assertFalse(editor.notes.contains("at rest"))

        // Save must end with RESULT_OK, finish the editor and store the list as the blood-sugar
        // notes.
        editor.binding.acbSave.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        assertTrue(editor.isFinishing)
        assertEquals(editor.notes, DisplayFlags.getNotes(AnalyticsEvents.BLOOD_SUGAR))

        // Delivering the result to the record screen must leave its note adapter holding the same
        // notes.
        shadowOf(record).receiveResult(request, Activity.RESULT_OK, Intent())
        assertEquals(editor.notes, record.noteAdapter.data)
    }

    @Test
    fun slidingTheFocusedNoteDialogDownClosesIt() {
        val controller = Robolectric.buildActivity(EditNotesActivity::class.java)
        try {
            // Only the exception is swallowed here. The activity object is still used as the
            // dialog's context.
            controller.create()
        } catch (e: SecurityException) {
        }
        val dialog = NoteEditDialog(controller.get(), { false }, {}).apply { show() }
        // Focus is reported and 100 ms of looper time pass. The decor is then laid out 800 px
        // down, which the dialog must treat as sliding away and dismiss itself.
        dialog.onWindowFocusChanged(true)
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        dialog.window!!.decorView.layout(0, 800, 1080, 1600)
        assertFalse(dialog.isShowing)
    }
}
