/*
 * Opens a confirmation dialog asking whether to restore the default range, passing it a
 * RangeLoader built from the same edit fields, text views, timing and shared default refs. The
 * clicked view itself is not used, and each call builds a new dialog and loader.
 */
package app.chart

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import app.heartrate.animation.ConfirmDialog
import bloodsugar.BloodSugarTiming
import com.lib.bloodsugar.ui.SugarTargetRangeActivity
import heartrate.heartratemonitor.bloodpressure.R
import kotlin.jvm.internal.Ref

class RangeDialogOpener(
    private val activity: SugarTargetRangeActivity,
    private val view: View,
    private val lowEditText: AppCompatEditText?,
    private val highEditText: AppCompatEditText?,
    private val targetEditText: AppCompatEditText?,
    private val lowTextView: AppCompatTextView?,
    private val highTextView: AppCompatTextView?,
    private val targetTextView: AppCompatTextView?,
    private val sugarRange: BloodSugarTiming,
    private val defaultLow: Ref.ObjectRef<String>,
    private val defaultHigh: Ref.ObjectRef<String>,
    private val defaultTarget: Ref.ObjectRef<String>
) : (AppCompatTextView) -> Unit {
    override fun invoke(it: AppCompatTextView) {
        // The nulls fill optional slots; the loader goes in as the last argument and does nothing
        // until the dialog invokes it.
        ConfirmDialog(
            activity,
            null,
            R.string.str_place_dialog_restore_default_tips,
            R.string.str_place_answer_yes,
            R.string.str_place_answer_no,
            null,
            RangeLoader(activity, view, lowEditText, highEditText, targetEditText, lowTextView, highTextView, targetTextView, sugarRange, defaultLow, defaultHigh, defaultTarget)
        ).show()
    }
}
