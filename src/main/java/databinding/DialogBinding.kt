/*
 * Finds the BP filter dialog's views under a root view and keeps them as fields. inflate builds
 * that root from dialog_bp_filter and passes it to bind, so callers either inflate a fresh layout
 * or bind one that already exists.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import heartrate.heartratemonitor.bloodpressure.R

/** Binding of layout dialog_bp_filter (the BP filter dialog). */
class DialogBinding private constructor(
    private val rootView: View,
    val helpIcon: ImageView,
    val confirmButton: TextView,
    val countText: TextView,
    val closeIcon: ImageView,
    val recyclerView: RecyclerView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Each view is found by id under root in constructor order, and root itself becomes the
         * binding's root, so root must contain every listed id.
         */
        @JvmStatic
        fun bind(root: View) = DialogBinding(
            root, root.findViewById(R.id.helpIcon), root.findViewById(R.id.confirmButton),
            root.findViewById(R.id.countText), root.findViewById(R.id.closeIcon), root.findViewById(R.id.recyclerView)
        )

        /**
         * With a null parent and attachToRoot false, the XML root's layout params are not applied
         * until a dialog window or a parent adds the view.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.dialog_bp_filter, null, false))
    }
}
