/*
 * Holds the views of the feedback dialog's layout, so the dialog reaches them without lookups. The
 * ConstraintLayout is kept private.
 */
package app.databinding

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.selredor.framework.view.round.DJRoundTextView

/** Binding of layout dialog_feedback, built by FeedbackDialog. */
class FeedbackBinding(
    private val rootView: ConstraintLayout,
    val editText: EditText,
    val laterText: TextView,
    val rateText: DJRoundTextView,
    val lineView: View
) : ViewBinding {
    /**
     * Exposes the private root only as a plain View.
     */
    override fun getRoot(): View = rootView
}
