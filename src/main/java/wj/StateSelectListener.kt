package wj

import androidx.recyclerview.widget.RecyclerView
import com.lib.heartrate.feature.measure.result.MeasureStateAdapter

/** The state picker's list: a chosen state is scrolled into view (the adapter keeps the choice). */
class StateSelectListener(private val rv: RecyclerView) : MeasureStateAdapter.OnStateSelectedListener {
    override fun onStateSelected(position: Int, state: String) {
        if (position != RecyclerView.NO_POSITION) {
            rv.smoothScrollToPosition(position)
        }
    }
}
