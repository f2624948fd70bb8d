/*
 * Bottom dialog where the user types a new note of at most 20 characters. Every edit is checked by
 * validateLength. The save button and the keyboard's Done key both end in onSaveClicked, which
 * rejects empty or already existing text and hands accepted text to onSave before dismissing. Both
 * dismiss and hideDialog go through NoteEditDialogBase.dismiss, which hides the keyboard first.
 */
package app.noteedit

import android.os.Bundle
import android.text.Selection
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.addTextChangedListener
import app.bmi.util.ViewFinder
import app.ui.UiHelper
import com.selredor.framework.feature.node.EditNotesActivity
import com.selredor.framework.view.round.DJRoundTextView
import databinding.DialogAddNoteBinding
import heartrate.heartratemonitor.bloodpressure.R
import widget.ActionClickListener

/**
 * Dialog for editing notes.
 */
@Suppress("DEPRECATION")
class NoteEditDialog(
    val activity: EditNotesActivity,
    val validator: (String) -> Boolean,
    val onSave: (String) -> Unit
) : NoteEditDialogBase(activity) {

    var onConfirmListener: (() -> Unit)? = null

    // Inflates the layout and binds its views; fails with the name of the first missing view
    val binding: DialogAddNoteBinding by lazy {
        val view = layoutInflater.inflate(R.layout.dialog_add_note, null, false)
        // id always holds the view being looked up, so the failure below names the first view that
        // is missing.
        var id = R.id.ac_et_note
        val etNote: AppCompatEditText? = ViewFinder.findChildViewById(R.id.ac_et_note, view)
        if (etNote != null) {
            val root = view as ConstraintLayout
            id = R.id.edit_content_layout
            val editContentLayout: ConstraintLayout? = ViewFinder.findChildViewById(R.id.edit_content_layout, view)
            if (editContentLayout != null) {
                id = R.id.ivClose
                val ivClose: ImageView? = ViewFinder.findChildViewById(R.id.ivClose, view)
                if (ivClose != null) {
                    id = R.id.rtvSave
                    val rtvSave: DJRoundTextView? = ViewFinder.findChildViewById(R.id.rtvSave, view)
                    if (rtvSave != null) {
                        id = R.id.tvTitle
                        // tvTitle must be present, but it is not kept in the binding.
                        val tvTitle: TextView? = ViewFinder.findChildViewById(R.id.tvTitle, view)
                        if (tvTitle != null) {
                            return@lazy DialogAddNoteBinding(root, etNote, ivClose, rtvSave)
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed. The exception message ends with that view's resource
        // name.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException(com.google.gson.internal.e_2.l("", "") + resourceName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Content is set before the base onCreate, which then applies bottom gravity, full width
        // and the slide animation to the window.
        setContentView(binding.root)
        super.onCreate(savedInstanceState)

        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window?.setDimAmount(0f)

        binding.etNote.apply {
            requestFocus()
            isFocusable = true
            // Checked on every edit, so text typed or pasted past 20 characters is cut at once.
            addTextChangedListener { validateLength(it.toString()) }
            setOnEditorActionListener(ImeActionListener(this@NoteEditDialog))
        }

        binding.rtvSave.setOnClickListener(ClickDispatcher(this, 0))
        binding.ivClose.setOnClickListener(ActionClickListener(this, 2))
    }

    fun validateLength(text: String?): Boolean {
        if (text == null) return false
        // Example: 25 characters become the first 20, the cursor moves to the end, a message is
        // shown and false is returned. The setText call fires the watcher again, but with 20
        // characters it returns true, so it does not repeat.
        return if (text.length > 20) {
            binding.etNote.setText(text.subSequence(0, 20))
            Selection.setSelection(binding.etNote.text, 20)
            val message = activity.getString(2131952162, com.google.gson.internal.e_2.l("", ""))
            UiHelper.showMessage(0, message, true)
            false
        } else true
    }

    override fun getEditText(): AppCompatEditText = binding.etNote

    override fun hideDialog() {
        super.dismiss()
    }

    override fun dismiss() {
        super.dismiss()
    }

    companion object {
        @JvmStatic
        fun onSaveClicked(dialog: NoteEditDialog) {
            // Trimmed first, so "  tea  " is checked and saved as "tea", and blank input counts as
            // empty.
            val text = dialog.binding.etNote.text?.toString()?.trim()
            when {
                text.isNullOrEmpty() -> {
                    UiHelper.showToast(2131952121)
                }
                // validator returns true when the note already exists, which blocks saving.
                dialog.validator(text) -> {
                    UiHelper.showToast(2131952122)
                }
                // Too-long text is cut in the field and nothing is saved. The when has no else, so
                // that case just returns.
                dialog.validateLength(text) -> {
                    dialog.onSave(text)
                    dialog.dismiss()
                }
            }
        }

        @JvmStatic
        fun onCancelClicked(dialog: NoteEditDialog) {
            dialog.dismiss()
        }
    }
}
