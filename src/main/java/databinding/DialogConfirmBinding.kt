/*
 * Holds a yes/no confirmation dialog's title, message and two answer texts. inflate creates
 * dialog_confirm without a parent, and bind looks the four texts up by id under that root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import heartrate.heartratemonitor.bloodpressure.R

/** Binding of dialog_confirm. */
class DialogConfirmBinding private constructor(
    private val rootView: View,
    val tvTitle: TextView,
    val tvMessage: TextView,
    val tvNo: TextView,
    val tvYes: TextView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Finds each text by id beneath the given view, which is also returned by getRoot.
         */
        @JvmStatic
        fun bind(view: View) = DialogConfirmBinding(
            view, view.findViewById(R.id.tvTitle), view.findViewById(R.id.tvMessage),
            view.findViewById(R.id.tvNo), view.findViewById(R.id.tvYes)
        )

        /**
         * The inflated view is detached; whoever shows the dialog attaches it.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.dialog_confirm, null, false))
    }
}
