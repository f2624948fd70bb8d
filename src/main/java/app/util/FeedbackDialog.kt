/*
 * Feedback pop-up dialog. init inflates the layout, checks that each required child view exists,
 * builds FeedbackBinding and throws if any view is missing, then installs the view. The overridden
 * setContentView then adds the behaviour: a focus listener that brings up the keyboard, a shorter
 * text field on small screens, a rate action that sends the trimmed text through FeedbackSender
 * and closes the dialog, and a later action that only closes it. binding must be set before
 * setContentView runs, and the order of steps in init ensures this.
 */
package app.util

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import click.ClickBinder
import app.databinding.FeedbackBinding
import app.feedback.FeedbackSender
import app.heartrate.animation.BaseDialog
import app.bmi.util.ViewFinder as ViewLookup
import common.TextFormat as TextFormatter
import app.ui.UiHelper
import com.selredor.framework.view.round.DJRoundTextView
import heartrate.heartratemonitor.bloodpressure.R

class FeedbackDialog(
    val activity: Activity
) : BaseDialog(activity, true, R.style.PopUpDialog) {
    /**
     * init assigns this once, before it calls setContentView, which reads it.
     */
    val binding: FeedbackBinding

    override fun setContentView(view: View) {
        super.setContentView(view)
        val editText = binding.editText
        // Type 0 selects the FeedbackDialog branch of FocusChangeListener, which shows the soft
        // keyboard when the field gains focus.
        editText.onFocusChangeListener = FocusChangeListener(this, 0)
        // On small screens the field height is set to dp_100 through its ConstraintLayout params;
        // assigning layoutParams back applies the change.
        if (UiHelper.isSmallScreen()) {
            val constraintParams = editText.layoutParams as ConstraintLayout.LayoutParams
            constraintParams.height = editText.context.resources.getDimensionPixelOffset(
                R.dimen.dp_100)
            editText.layoutParams = constraintParams
        }
        editText.requestFocus()
        ClickBinder.bindClick(binding.rateText) {
            val editableText = binding.editText.text
            // A null Editable is sent as an empty string; otherwise outer whitespace is trimmed,
            // so "  hi " is sent as "hi".
            val text = if (editableText == null) "" else editableText.trim().toString()
            FeedbackSender.send(activity, text)
            dismiss()
        }
        val laterText = binding.laterText
        laterText.text = TextFormatter.format("" + laterText.text + "")
        ClickBinder.bindClickWithInterval(laterText, 600L) {
            dismiss()
        }
    }

    init {
        // Inflated with a null parent and not attached; the dialog receives the view through
        // setContentView below.
        val view = layoutInflater.inflate(R.layout.dialog_feedback, null, false)
        // Binds the dialog views; the first missing id is reported in the exception.
        this.binding = run bind@{
            // missingId is moved forward before each lookup, so on failure it names the id that
            // was not found; if tvRate is absent, the exception message ends with the resource
            // name of tvRate.
            var missingId = R.id.et
            val editText = ViewLookup.findChildViewById<EditText>(R.id.et, view)
            if (editText != null) {
                missingId = R.id.ivFace
                // ivFace, tvTitle and vvv are only checked for presence; the binding keeps the
                // root, editText, laterText, rateText and lineView.
                if (ViewLookup.findChildViewById<ImageView>(R.id.ivFace, view) != null) {
                    missingId = R.id.tvLater
                    val laterText = ViewLookup.findChildViewById<TextView>(R.id.tvLater, view)
                    if (laterText != null) {
                        missingId = R.id.tvRate
                        val rateText = ViewLookup.findChildViewById<DJRoundTextView>(R.id.tvRate, view)
                        if (rateText != null) {
                            missingId = R.id.tvTitle
                            if (ViewLookup.findChildViewById<TextView>(R.id.tvTitle, view) != null) {
                                missingId = R.id.vLine
                                val lineView = ViewLookup.findChildViewById<View>(R.id.vLine, view)
                                if (lineView != null) {
                                    missingId = R.id.vvv
                                    if (ViewLookup.findChildViewById<ConstraintLayout>(R.id.vvv, view) != null) {
                                        // The inflated root is cast to ConstraintLayout, so a
                                        // layout with another root type throws ClassCastException
                                        // here.
                                        return@bind FeedbackBinding(
                                            view as ConstraintLayout,
                                            editText,
                                            laterText,
                                            rateText,
                                            lineView
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException(com.google.gson.internal.e_2.l("", "") + resourceName)
        }
        // Must run after binding is assigned, because the overridden setContentView reads binding
        // at once.
        this.setContentView(view)
    }
}
