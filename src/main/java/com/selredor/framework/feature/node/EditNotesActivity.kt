/*
 * Provides a screen for editing the ordered note strings of one measurement type. restoreState
 * takes the type from the launch intent and loads the stored notes from DisplayFlags, then lets a
 * saved-instance bundle override both. onSaveInstanceState writes both values back. initViews runs
 * two signature checks, sets the title by type, and shows the notes in a wrapping flexbox
 * RecyclerView with drag sorting. On back, the working list is compared with the stored one: an
 * unchanged list ends with RESULT_CANCELED, and a changed one opens a confirm dialog.
 */
package com.selredor.framework.feature.node

import analytics.AnalyticsHub
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import by.kirich1409.viewbindingdelegate.viewBinding
import androidx.recyclerview.widget.ItemTouchHelper
import bottomsheet.BaseActivity
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.gson.internal.e_2
import app.heartrate.animation.ConfirmDialog
import heartrate.heartratemonitor.bloodpressure.R
import com.google.android.flexbox.FlexWrap
import java.util.Arrays
import listeners.TipsClickListener
import app.filter.AnalyticsEvents
import app.noteedit.DialogClickHandler
import app.noteedit.DragSortCallback
import app.noteedit.HideSaveProgressAction
import app.noteedit.NoteItemCallback
import app.noteedit.NoteListAdapter
import app.noteedit.ProfileClickHandler
import app.noteedit.ShowSaveProgressAction
import prefs.DisplayFlags
import app.store.fitStatusBar
import app.store.setTransparentStatusBar
import security.SignatureChecker

class EditNotesActivity : BaseActivity() {

    companion object {
        /**
         * The type travels as a Serializable extra that restoreState reads back.
         */
        fun createIntent(activity: BaseActivity, noteType: AnalyticsEvents): Intent =
            Intent(activity, EditNotesActivity::class.java).apply {
                putExtra(e_2.l("", ""), noteType)
            }
    }

    override fun getLayoutId(): Int = R.layout.activity_edit_notes
    /**
     * The delegate builds the binding through ActivityBindingFactory on first access, so it can
     * only be used after the layout is set.
     */
    val binding by viewBinding(ActivityBindingFactory())

    var noteType: AnalyticsEvents = AnalyticsEvents.HEART_RATE
    /**
     * The working list that initViews passes to NoteListAdapter and that hasChanges compares with
     * the stored notes.
     */
    val notes = ArrayList<String>()

    override fun setupStatusBar() {
        setTransparentStatusBar()
        binding.clPre.fitStatusBar(false)
    }

    override fun restoreState(bundle: Bundle?) {
        // An extra that is missing or is not an AnalyticsEvents falls back to HEART_RATE.
        noteType = intent?.getSerializableExtra(e_2.l("", "")) as? AnalyticsEvents ?: AnalyticsEvents.HEART_RATE
        notes.addAll(DisplayFlags.getNotes(noteType))
        // On recreation the bundle takes priority: a missing saved type resets noteType to
        // HEART_RATE even if the intent named another, and only a non-empty saved list replaces
        // the loaded notes.
        bundle?.also {
            (it.getSerializable(e_2.l("", "")) as? AnalyticsEvents)?.also {
                noteType = it
            } ?: let {
                noteType = AnalyticsEvents.HEART_RATE
            }
            it.getStringArrayList(e_2.l("", ""))?.takeIf(List<String>::isNotEmpty)?.also {
                notes.clear()
                notes.addAll(it)
            }
        }
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        bundle.putStringArrayList(e_2.l("", ""), notes)
        bundle.putSerializable(e_2.l("", ""), noteType)
    }

    fun hasChanges(): Boolean {
        val saveNotes = DisplayFlags.getNotes(noteType)
        // Any difference that equals reports between the stored and working notes counts as
        // unsaved; the size test only short-circuits the common case.
        return saveNotes.size != notes.size || saveNotes != notes
    }

    fun finishWithResult(isNeedSave: Boolean) {
        if (isNeedSave) {
            AnalyticsHub.instance.logEvent(e_2.l("", ""))
        }
        // The caller receives RESULT_OK only on the save path, and the empty Intent carries no
        // data.
        val result = if (isNeedSave) Activity.RESULT_OK else Activity.RESULT_CANCELED
        setResult(result, Intent())
        finish()
    }

    override fun onBackPressed() {
        // With unsaved edits, exiting is left to ConfirmDialog, which receives the show and hide
        // save-progress actions.
        if (hasChanges()) {
            ConfirmDialog(
                this,
                null,
                2131952221,
                2131952110,
                2131952453,
                ShowSaveProgressAction(this),
                HideSaveProgressAction(this),
            ).show()
        } else {
            finishWithResult(false)
        }
    }

    override fun initViews() {
        // Compares the app signature with the expected value; a mismatch aborts.
        val divisor = 2L
        try {
            // Characters 1250 until 1281 give a 31-character slice; a shorter signature makes
            // substring throw, which ends in the catch below.
            val signature = SignatureChecker.getSignature(this).substring(1250, 1281)
            val bytes = signature.toByteArray()
            val expected = "".toByteArray()
            if (System.currentTimeMillis() % divisor == 0L) {
                // The comparison covers indices 0 through end; for example, 31 bytes give
                // bytes.size / 2 = 15, so end falls in 0..14.
                val end = SignatureChecker.random.nextInt(0, bytes.size / 2)
                var i = 0
                var result = 0
                while (true) {
                    if (i > end) {
                        result = 134217728
                        break
                    }
                    if (bytes[i] != expected[i]) {
                        result = 16
                        break
                    }
                    i++
                }
                // 134217728 equals 0x8000000, so the xor is zero only when the loop passed end
                // without a mismatch; a mismatch leaves 16 and calls onTampered.
                if ((result xor 0x8000000) != 0) {
                    SignatureChecker.onTampered()
                }
            } else if (!Arrays.equals(expected, bytes)) {
                SignatureChecker.onTampered()
            }
        } catch (e: Exception) {
            // Any exception thrown during the check also leads to onTampered.
            e.printStackTrace()
            SignatureChecker.onTampered()
        }
        try {
            // This repeats the same two-mode check on characters 2392 until 2423, which is again
            // 31 characters.
            val signature = SignatureChecker.getSignature(this).substring(2392, 2423)
            val bytes = signature.toByteArray()
            val expected = "".toByteArray()
            if (System.currentTimeMillis() % divisor == 0L) {
                val end = SignatureChecker.random.nextInt(0, bytes.size / 2)
                var i = 0
                var result = 0
                while (true) {
                    if (i > end) {
                        result = 134217728
                        break
                    }
                    if (bytes[i] != expected[i]) {
                        result = 16
                        break
                    }
                    i++
                }
                if ((result xor 0x8000000) != 0) {
                    SignatureChecker.onTampered()
                }
            } else if (!Arrays.equals(expected, bytes)) {
                SignatureChecker.onTampered()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SignatureChecker.onTampered()
        }
        binding.run {
            // WEIGHT formats one string resource into another, while the other types pick a single
            // resource, with BLOOD_PRESSURE and any unlisted type sharing the last one.
            tvTitle.text = if (AnalyticsEvents.WEIGHT == noteType) {
                getString(2131951929, getString(2131952445))
            } else {
                getString(
                    when (noteType) {
                        AnalyticsEvents.HEART_RATE -> 2131951891
                        AnalyticsEvents.BLOOD_SUGAR -> 2131951738
                        else -> 2131951698
                    }
                )
            }
            val layoutManager = FlexboxLayoutManager(this@EditNotesActivity)
            // WRAP moves notes onto a new row when the current row is full.
            layoutManager.flexWrap = FlexWrap.WRAP
            rvNotes.layoutManager = layoutManager
            rvNotes.run {
                val adapter = NoteListAdapter(noteType, notes)
                // The touch helper's callbacks and the RecyclerView share this one adapter
                // instance, so drag reordering acts on the same adapter that was built from notes.
                val touchCallback = DragSortCallback(NoteItemCallback(adapter))
                val itemTouchHelper = ItemTouchHelper(touchCallback)
                itemTouchHelper.attachToRecyclerView(this)
                this.adapter = adapter
            }
            clNew.setOnClickListener(DialogClickHandler(this@EditNotesActivity, 0))
            acbSave.setOnClickListener(ProfileClickHandler(this@EditNotesActivity, 0))
            ivBack.setOnClickListener(TipsClickListener(this@EditNotesActivity, 1))
        }
    }
}
