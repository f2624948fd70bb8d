/*
 * Gathers the BP trends page's views into one object. bind looks each view up by id under the
 * given root and wraps the empty-state block in Empty. The three newest-record rows and the tip
 * block are bound through their own binding classes, so those classes' lookups are shared.
 */
package bindings

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.lib.bloodpressure.view.chart.bar.TrackerChartLayout
import com.selredor.framework.view.NestedControllableScrollView
import com.selredor.framework.view.chart.pie.PieChartLayout
import databinding.CommonBinding
import heartrate.heartratemonitor.bloodpressure.R

/** Binding of layout fragment_bp_trends (the views the BP trends page uses). */
class TrackerBinding private constructor(
    private val rootView: View,
    val tvDateRange: TextView,
    val llFilter: LinearLayout,
    val tvFilter: TextView,
    val llExpand: LinearLayout,
    val llCollapse: LinearLayout,
    val scrollView: NestedControllableScrollView,
    val layoutEmpty: Empty,
    val clearFiltersBtn: View,
    val tvSystolicMaxNum: TextView, val tvSystolicMinNum: TextView,
    val tvDiastolicMaxNum: TextView, val tvDiastolicMinNum: TextView,
    val chartBar: TrackerChartLayout,
    val chartPie: PieChartLayout,
    val recordFirst: HistoryItemBinding, val recordSecond: HistoryItemBinding, val recordThird: HistoryItemBinding,
    val layoutTip: CommonBinding,
) : ViewBinding {
    /**
     * The root is the view that bind received, not one looked up.
     */
    override fun getRoot(): View = rootView

    /** The empty-state block: title, description and the add button. */
    class Empty(val root: View, val llAdd: View, val tvTitle: TextView, val tvDesc: TextView)

    companion object {
        @JvmStatic
        fun bind(root: View): TrackerBinding {
            // The empty-state children are found under layoutEmpty rather than root, so ids such
            // as tvTitle resolve inside that block even if root holds another view with the same
            // id.
            val empty = root.findViewById<View>(R.id.layoutEmpty)
            // Arguments must stay in constructor order: views of the same type, such as the four
            // max/min TextViews or the three record rows, would still compile if swapped.
            return TrackerBinding(
                root, root.findViewById(R.id.tvDateRange), root.findViewById(R.id.llFilter), root.findViewById(R.id.tvFilter),
                root.findViewById(R.id.llExpand), root.findViewById(R.id.llCollapse), root.findViewById(R.id.scrollView),
                Empty(empty, empty.findViewById(R.id.llAdd), empty.findViewById(R.id.tvTitle), empty.findViewById(R.id.tvDesc)),
                root.findViewById(R.id.clearFiltersBtn),
                root.findViewById(R.id.tvSystolicMaxNum), root.findViewById(R.id.tvSystolicMinNum),
                root.findViewById(R.id.tvDiastolicMaxNum), root.findViewById(R.id.tvDiastolicMinNum),
                root.findViewById(R.id.chartBar), root.findViewById(R.id.chartPie),
                HistoryItemBinding.bind(root.findViewById(R.id.recordFirst)),
                HistoryItemBinding.bind(root.findViewById(R.id.recordSecond)),
                HistoryItemBinding.bind(root.findViewById(R.id.recordThird)),
                CommonBinding.bind(root.findViewById(R.id.layoutTip)),
            )
        }
    }
}
