package binding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import heartrate.heartratemonitor.bloodpressure.R

/** Binding of fragment_home_insight (the Insights tab): the tab strip; the pages go into fragment_container. */
class FragmentInsightBinding private constructor(
    private val rootView: View,
    @JvmField val rvTab: RecyclerView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): FragmentInsightBinding = FragmentInsightBinding(view, view.findViewById(R.id.rvTab))
    }
}
