/*
 * Binds the dialog_bs_filter layout: the private constructor finds each child view once, when the
 * binding is built, and inflate is the only way to create one.
 */
package heartrate.heartratemonitor.bloodpressure.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import heartrate.heartratemonitor.bloodpressure.R

/** Binding of dialog_bs_filter (the blood-sugar filter dialog). */
class DialogBinding private constructor(private val rootView: View) : ViewBinding {
    val ivClear: ImageView = rootView.findViewById(R.id.ivClear)
    val ivClose: ImageView = rootView.findViewById(R.id.ivClose)
    val tvCount: TextView = rootView.findViewById(R.id.tvCount)
    val filterList: RecyclerView = rootView.findViewById(R.id.filterList)
    val tvConfirm: TextView = rootView.findViewById(R.id.tvConfirm)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Inflates with no parent, so the root gets no layout params from a container, and the
         * caller has to place the root itself.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = DialogBinding(inflater.inflate(R.layout.dialog_bs_filter, null, false))
    }
}
