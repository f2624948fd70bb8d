/*
 * Holds typed view references for the heart-rate trends page and two of its included layouts.
 * TrackerBinding gets all its views through its constructor. HistoryItemBinding and
 * NoHistoryBinding instead look up their children by id once, when bind wraps an inflated view.
 * Each getRoot returns the view the binding was built on.
 */
package app.heartrate.binding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.lib.heartrate.view.chart.bar.TrackerChartLayout
import com.selredor.framework.view.NestedControllableScrollView
import com.selredor.framework.view.chart.pie.PieChartLayout
import databinding.CommonBinding
import heartrate.heartratemonitor.bloodpressure.R

/** Binding of layout fragment_hr_trends (the heart-rate trends page), built by TrackerBinder. */
class TrackerBinding(
    val chart: TrackerChartLayout,
    val pieChart: PieChartLayout,
    val icon: AppCompatImageView,
    val common: CommonBinding,
    val scrollView: NestedControllableScrollView,
    val countA: TextView,
    val title: TextView,
    val countHint: TextView,
    val countB: TextView,
    val countC: TextView,
    val filterView: TextView,
    val chartContainer: LinearLayout,
    val filterLayout: LinearLayout,
    val item1: HistoryItemBinding,
    val item2: HistoryItemBinding,
    val item3: HistoryItemBinding,
    val line1: View,
    val line2: View,
    val header: NoHistoryBinding,
    val actionLayout: LinearLayout,
    val tipLayout: LinearLayout,
    private val rootView: ConstraintLayout,
) : ViewBinding {
    /**
     * rootView is private, so callers reach the page's root only through this.
     */
    override fun getRoot(): View = rootView
}

/** Binding of layout_hr_trends_record (one of the three latest records on the trends page). */
class HistoryItemBinding private constructor(val container: ConstraintLayout) : ViewBinding {
    /**
     * Each lookup runs once, in the constructor. If the layout lacks an id, findViewById returns
     * null and this non-null property throws during bind.
     */
    val bpmText: TextView = container.findViewById(R.id.tvBpm)
    val statusText: TextView = container.findViewById(R.id.tvState)
    val timeText: TextView = container.findViewById(R.id.tvTime)
    val levelText: TextView = container.findViewById(R.id.tvLevel)
    val levelIcon: ImageView = container.findViewById(R.id.ivLevel)
    val tagsText: TextView = container.findViewById(R.id.tvNotes)
    val clickArea: View = container.findViewById(R.id.vClick)

    override fun getRoot(): View = container

    companion object {
        /**
         * The cast throws ClassCastException unless the view passed in is a ConstraintLayout.
         */
        @JvmStatic fun bind(view: View) = HistoryItemBinding(view as ConstraintLayout)
    }
}

/** Binding of layout_hr_no_history (the trends page's empty state with its add button). */
class NoHistoryBinding private constructor(val refreshView: View) : ViewBinding {
    val refreshContainer: LinearLayout = refreshView.findViewById(R.id.llAdd)
    val titleText: TextView = refreshView.findViewById(R.id.tvTitle)
    val subtitleText: TextView = refreshView.findViewById(R.id.tvDesc)

    override fun getRoot(): View = refreshView

    companion object {
        /**
         * Takes any View without a cast, because only findViewById is needed on it.
         */
        @JvmStatic fun bind(view: View) = NoHistoryBinding(view)
    }
}
