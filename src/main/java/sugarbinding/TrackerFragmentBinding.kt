/*
 * Holds the views of the sugar trends page, passed in whole rather than looked up, and adds
 * read-only names that return those same views. The three HistoryItemBinding rows, the common
 * binding and the empty-state binding are nested bindings of this page.
 */
package sugarbinding

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewbinding.ViewBinding
import com.lib.bloodsugar.view.TrackerChartLayout
import com.selredor.framework.view.NestedControllableScrollView
import com.selredor.framework.view.chart.pie.PieChartLayout
import commonbinding.NoHistoryBinding
import databinding.CommonBinding

/**
 * Binding of layout_bs_trends (the Tracker tab's sugar page), made by TrackerViewBinder. The page's
 * callers name some views in other words: those names below read the same views.
 */
class TrackerFragmentBinding(
    val chartLayout: TrackerChartLayout,
    val chartPie: PieChartLayout,
    val ivFilter: AppCompatImageView,
    val llAdd: LinearLayout,
    val llFilter: LinearLayout,
    val llSwitch: LinearLayout,
    val llSwitchPuppet: LinearLayout,
    val llTrackerCommon: CommonBinding,
    val scrollView: NestedControllableScrollView,
    val tvAverageNum: TextView,
    val tvChart: TextView,
    val tvFilter: TextView,
    val tvMaxNum: TextView,
    val tvMinNum: TextView,
    val tvSelectData: TextView,
    val vHistoryF: HistoryItemBinding,
    val vHistoryS: HistoryItemBinding,
    val vHistoryT: HistoryItemBinding,
    val vLine1: View,
    val vLine2: View,
    val vNohistoryData: NoHistoryBinding
) : ViewBinding {
    class AddBar(val llAdd: LinearLayout)

    /**
     * Wraps the same llAdd given to the constructor, so callers can reach it as layoutAdd.llAdd.
     */
    val layoutAdd = AddBar(llAdd)
    val trackerChart get() = chartLayout
    val pieChart get() = chartPie
    val tvChartType get() = tvChart
    val tvDateRange get() = tvSelectData
    /**
     * tvDateRange, tvSetting and btnSetting all return tvSelectData, so a change made through one
     * shows in all three.
     */
    val tvSetting get() = tvSelectData
    val btnSetting get() = tvSelectData
    val ivFilterIcon get() = ivFilter
    val tvStat1 get() = tvAverageNum
    val tvStat2 get() = tvMaxNum
    val tvStat3 get() = tvMinNum

    /**
     * The root is the scroll view's parent, so the scroll view must be attached when getRoot is
     * called, or the cast fails.
     */
    override fun getRoot(): View = scrollView.parent as View
}
