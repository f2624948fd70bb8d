/*
 * Binds the weight trends page by looking up each child under the given root at construction: line
 * and pie charts, switch and filter controls, the add bar, the latest record and three history
 * rows, a common tracker block, the no-history view and the scroll view. Included rows get their
 * own bindings through HistoryItemBinding.bind and CommonBinding.bind. scrollContainer is only an
 * alias of scrollView.
 */
package databinding

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.selredor.framework.view.NestedControllableScrollView
import heartrate.heartratemonitor.bloodpressure.R

/** Binding of layout_bmi_trends (the Tracker tab's weight page). */
class LayoutBmiTrendsBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Searches for llAddBmi under the add bar view, not under the page root.
     */
    class AddBar(root: View) { val llAddBmi: LinearLayout = root.findViewById(R.id.llAddBmi) }
    /**
     * Only keeps the no-history view; it finds no children.
     */
    class NoHistory(val vRoot: View)

    val lineChartWeight: LineChart = rootView.findViewById(R.id.lineChartWeight)
    val vAddBar = AddBar(rootView.findViewById(R.id.vAddBar))
    val llAddRecord: LinearLayout = rootView.findViewById(R.id.llAddRecord)
    val llSwitch: LinearLayout = rootView.findViewById(R.id.llSwitch)
    val llSwitchPuppet: LinearLayout = rootView.findViewById(R.id.llSwitchPuppet)
    val chartLayout: View = rootView.findViewById(R.id.chartLayout)
    val chartPie: PieChart = rootView.findViewById(R.id.chartPie)
    val tvChangeChart: TextView = rootView.findViewById(R.id.tvChangeChart)
    val tvDateRange: TextView = rootView.findViewById(R.id.tvDateRange)
    val llFilter: LinearLayout = rootView.findViewById(R.id.llFilter)
    val tvFilter: TextView = rootView.findViewById(R.id.tvFilter)
    val tvLatestBmi: TextView = rootView.findViewById(R.id.tvLatestBmi)
    /**
     * Each of these four rows is cast to ConstraintLayout inside HistoryItemBinding.bind, so each
     * included row must have a ConstraintLayout at its top.
     */
    val vLatestRecord = HistoryItemBinding.bind(rootView.findViewById(R.id.vLatestRecord))
    val vHistoryF = HistoryItemBinding.bind(rootView.findViewById(R.id.vHistoryF))
    val vHistoryS = HistoryItemBinding.bind(rootView.findViewById(R.id.vHistoryS))
    val vHistoryT = HistoryItemBinding.bind(rootView.findViewById(R.id.vHistoryT))
    val llTrackerCommon = CommonBinding.bind(rootView.findViewById(R.id.llTrackerCommon))
    val vNohistoryData = NoHistory(rootView.findViewById(R.id.vNohistoryData))
    val scrollView: NestedControllableScrollView = rootView.findViewById(R.id.scrollView)
    /**
     * Returns the same instance as scrollView.
     */
    val scrollContainer: NestedControllableScrollView get() = scrollView

    override fun getRoot(): View = rootView

    companion object {
        /**
         * All lookups run at once, so view must already be the inflated layout_bmi_trends root.
         */
        @JvmStatic fun bind(view: View) = LayoutBmiTrendsBinding(view)
    }
}
