/*
 * Builds a TrackerBinding for a fragment by looking up each required child of its root view by id,
 * casting each to its expected widget type, and wrapping included layouts in their own bindings.
 * Every lookup goes through findRequiredView, so the first missing id stops binding with a
 * NullPointerException whose message ends with that resource's name. Some views are looked up and
 * cast only as a check and are not passed on. The root view must itself be a ConstraintLayout, and
 * it becomes the last constructor argument.
 */
package app.heartrate.tracker

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.selredor.framework.view.NestedControllableScrollView
import com.selredor.framework.view.chart.pie.PieChartLayout
import com.lib.heartrate.view.chart.bar.TrackerChartLayout
import heartrate.heartratemonitor.bloodpressure.R
import databinding.CommonBinding
import app.heartrate.binding.NoHistoryBinding
import app.heartrate.binding.HistoryItemBinding
import app.heartrate.binding.TrackerBinding
import app.bmi.util.ViewFinder as UiHelpers

/**
 * Implements Function1, so an instance can be passed wherever a plain function from Fragment to
 * TrackerBinding is expected.
 */
class TrackerBinder : Function1<Fragment, TrackerBinding> {
    override fun invoke(p1: Fragment): TrackerBinding {
        // requireView throws if the fragment has no view, so this must run only after the
        // fragment's view has been created.
        val rootView = p1.requireView()
        val id = R.id.chartBar
        // If a view of another widget type sits under an id, a ClassCastException is thrown here
        // and at every other cast.
        val barChart = findRequiredView(rootView, id) as TrackerChartLayout
        val id2 = R.id.chartPie
        val pieChart = findRequiredView(rootView, id2) as PieChartLayout
        val id3 = R.id.ivFilter
        val ivFilter = findRequiredView(rootView, id3) as AppCompatImageView
        // The result is discarded, so this call only makes binding fail when llHistory is absent
        // or is not a LinearLayout.
        findRequiredView(rootView, R.id.llHistory) as LinearLayout
        val id4 = R.id.llTrackerCommon
        val commonView = findRequiredView(rootView, id4)
        // The included common layout is wrapped by CommonBinding.bind instead of being stored as a
        // raw view.
        val commonBinding = CommonBinding.bind(commonView)
        val id5 = R.id.nsv
        val nsv = findRequiredView(rootView, id5) as NestedControllableScrollView
        findRequiredView(rootView, R.id.tvAdd) as TextView
        findRequiredView(rootView, R.id.tvAverage) as TextView
        val id6 = R.id.tvAverageNum
        val tvAverageNum = findRequiredView(rootView, id6) as TextView
        val id7 = R.id.tvChart
        val tvChart = findRequiredView(rootView, id7) as TextView
        findRequiredView(rootView, R.id.tvChartPuppet) as TextView
        val id8 = R.id.tvFilter
        val tvFilter = findRequiredView(rootView, id8) as TextView
        findRequiredView(rootView, R.id.tvHistory) as AppCompatTextView
        findRequiredView(rootView, R.id.tvMax) as TextView
        val id9 = R.id.tvMaxNum
        val tvMaxNum = findRequiredView(rootView, id9) as TextView
        findRequiredView(rootView, R.id.tvMin) as TextView
        val id10 = R.id.tvMinNum
        val tvMinNum = findRequiredView(rootView, id10) as TextView
        findRequiredView(rootView, R.id.tvPlus) as TextView
        val id11 = R.id.tvSelectData
        val tvSelectData = findRequiredView(rootView, id11) as TextView
        val id12 = R.id.vAdd
        val vAdd = findRequiredView(rootView, id12) as LinearLayout
        findRequiredView(rootView, R.id.vBottom) as ConstraintLayout
        val id13 = R.id.vFilter
        val vFilter = findRequiredView(rootView, id13) as LinearLayout
        val id14 = R.id.vHistoryF
        val historyViewOne = findRequiredView(rootView, id14)
        // The three history rows share one item layout, so each row is bound separately with
        // HistoryItemBinding.
        val historyBindingOne = HistoryItemBinding.bind(historyViewOne)
        val id16 = R.id.vHistoryS
        val historyViewTwo = findRequiredView(rootView, id16)
        val historyBindingTwo = HistoryItemBinding.bind(historyViewTwo)
        val id18 = R.id.vHistoryT
        val historyViewThree = findRequiredView(rootView, id18)
        val historyBindingThree = HistoryItemBinding.bind(historyViewThree)
        // The divider lines are kept as plain View, with no cast.
        val vLine1 = findRequiredView(rootView, R.id.vLine1)
        val vLine2 = findRequiredView(rootView, R.id.vLine2)
        val id19 = R.id.vNoHistoryData
        val noHistoryView = findRequiredView(rootView, id19)
        val noHistoryBinding = NoHistoryBinding.bind(noHistoryView)
        findRequiredView(rootView, R.id.vStatistics) as ConstraintLayout
        val vSwitch = findRequiredView(rootView, R.id.vSwitch) as LinearLayout
        val vSwitchPuppet = findRequiredView(rootView, R.id.vSwitchPuppet) as LinearLayout
        // This cast runs only after every child has been found, so a root of another layout type
        // fails last.
        val rootLayout = rootView as ConstraintLayout
        // The arguments are positional, so their order has to follow TrackerBinding's parameter
        // order.
        return TrackerBinding(
            barChart,
            pieChart,
            ivFilter,
            commonBinding,
            nsv,
            tvAverageNum,
            tvChart,
            tvFilter,
            tvMaxNum,
            tvMinNum,
            tvSelectData,
            vAdd,
            vFilter,
            historyBindingOne,
            historyBindingTwo,
            historyBindingThree,
            vLine1,
            vLine2,
            noHistoryBinding,
            vSwitch,
            vSwitchPuppet,
            rootLayout,
        )
    }

    // Fails with the resource name of the first view that is missing.
    private fun findRequiredView(rootView: View, id: Int): View =
        UiHelpers.findChildViewById(id, rootView)
            ?: throw NullPointerException(
                com.google.gson.internal.e_2.l("", "") + rootView.resources.getResourceName(id)
            )
}
