/*
 * Holds a heart-rate history screen's views, all supplied by the caller: the back button, a filter
 * row with reload, count and date-range texts, the record list, and the nested EmptyStateBinding
 * for the add row. It finds nothing itself; the constructor argument order decides which view
 * lands in which field.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import emptyview.EmptyStateBinding

/** Binding of fragment_hr_history (the heart-rate history list), made by heartrate.history.HistoryBindingFactory. */
class HistoryFragmentBinding(
    private val rootView: View,
    val btnBack: ImageView,
    val filterLayout: LinearLayout,
    val tvReload: TextView,
    val tvCount: TextView,
    val tvDateRange: TextView,
    val ivFilter: AppCompatImageView,
    val recyclerView: RecyclerView,
    val addLayout: EmptyStateBinding
) : ViewBinding {
    /**
     * Returns the root passed in, unchanged.
     */
    override fun getRoot(): View = rootView
}
