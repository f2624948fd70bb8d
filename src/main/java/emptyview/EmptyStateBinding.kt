package emptyview

import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import heartrate.heartratemonitor.bloodpressure.R

/** Binding of the history's add row (vNoHistoryData): the add button with the no-records text. */
class EmptyStateBinding private constructor(private val rootView: LinearLayout, val loadingView: View) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): EmptyStateBinding = EmptyStateBinding(view as LinearLayout, view.findViewById(R.id.loadingView))
    }
}
