/*
 * Holds typed references to the views of the dialog_ai_faq layout; inflate turns the layout into
 * views and bind looks up each child by id once, so callers reach the close button and the list
 * without repeated lookups.
 */
package heartrate.heartratemonitor.bloodpressure.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import heartrate.heartratemonitor.bloodpressure.R

/** View binding of dialog_ai_faq (the chat's FAQ picker). */
class DialogAiFaqBinding(
    private val rootView: View,
    val viewFrame: View,
    val clContent: View,
    val ivClose: ImageView,
    val rvContent: RecyclerView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(root: View) = DialogAiFaqBinding(
            root,
            root.findViewById(R.id.viewFrame),
            root.findViewById(R.id.clContent),
            root.findViewById(R.id.ivClose),
            root.findViewById(R.id.rvContent)
        )

        /**
         * Inflates without a parent and unattached by default, so the caller adds the root to a
         * container itself.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            bind(inflater.inflate(R.layout.dialog_ai_faq, parent, attach))
    }
}
