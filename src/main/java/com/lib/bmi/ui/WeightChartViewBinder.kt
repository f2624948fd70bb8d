/*
 * Builds a WeightChartBinding for a fragment's already inflated view by finding each required
 * child view by resource ID and failing at the first one that is absent. invoke reads the
 * fragment's root view. For each ID it fetches the child through ViewFinder, casts it to the
 * expected widget class, and throws a NullPointerException that names the missing resource.
 * Included sub-layouts (the tracker block, three history rows and the empty-history block) are
 * wrapped in their own bindings. These bindings and the found views then go into the
 * WeightChartBinding constructor. Nothing is cached, so each call repeats every lookup and can
 * only run while the fragment has a view.
 */
package com.lib.bmi.ui

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import app.bmi.util.ViewFinder

import com.github.mikephil.charting.charts.LineChart
import com.selredor.framework.view.NestedControllableScrollView
import com.selredor.framework.view.chart.pie.PieChartLayout

import databinding.CommonBinding
import commonbinding.NoHistoryBinding

import bmibinding.HistoryItemBinding
import bmibinding.WeightChartBinding

import heartrate.heartratemonitor.bloodpressure.R

/**
 * Implements the function type (Fragment) -> WeightChartBinding, so an instance can be passed
 * wherever such a function is expected. It has no fields, so one instance can serve any number of
 * fragments and calls.
 */
class WeightChartViewBinder : (Fragment) -> WeightChartBinding {
    /**
     * Lookups run in a fixed order, and each throws as soon as its view is missing. If several IDs
     * are absent, only the first one reached is reported. For example, a layout missing both
     * chart_layout and tv_add reports only chart_layout, and fixing it then exposes tv_add on the
     * next run.
     */
    override fun invoke(fragment: Fragment): WeightChartBinding {
        // requireView() throws IllegalStateException when the fragment has no view, as before
        // onCreateView returns one or after onDestroyView. Calls must therefore fall inside the
        // fragment's view lifecycle.
        val view = fragment.requireView()
        // The ID is held in a local so the same value serves both the lookup and the error text.
        // getResourceName turns it into a full name of the form package:id/chart_layout, which
        // makes the message point at the exact layout entry.
        val chart_layout = R.id.chart_layout

        // The nullable cast lets a missing view through to the null check below. A view that is
        // present but of an unrelated class makes the cast throw ClassCastException instead.
        // Changing a widget's class in the layout therefore means changing the matching cast here.
        val chartLayout = ViewFinder.findView(chart_layout, view) as LinearLayoutCompat?
        if (chartLayout == null) throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(chart_layout)))

        val chart_pie = R.id.chart_pie
        // The cast accepts PieChartLayout or any subclass of it, so a subclass in the layout still
        // binds here, while a different chart view fails the cast.
        val chartPie = ViewFinder.findView(chart_pie, view) as PieChartLayout?
        if (chartPie == null) throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(chart_pie)))

        val cl_bottom = R.id.cl_bottom
        val clBottom = ViewFinder.findView(cl_bottom, view) as ConstraintLayout?
        if (clBottom == null) throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(cl_bottom)))

        val cl_statistics = R.id.cl_statistics
        val clStatistics = ViewFinder.findView(cl_statistics, view) as ConstraintLayout?
        if (clStatistics == null) throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(cl_statistics)))

        val iv_filter = R.id.iv_filter
        val ivFilter = ViewFinder.findView(iv_filter, view) as AppCompatImageView?
        if (ivFilter == null) throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(iv_filter)))

        val lineChartWeight = R.id.lineChartWeight
        // The LineChart is returned exactly as inflated. Data, axes and styling are not touched in
        // this method and are left to whoever uses the binding.
        val lineChart = ViewFinder.findView(lineChartWeight, view) as LineChart?
        if (lineChart == null) throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(lineChartWeight)))

        val ll_add = R.id.ll_add
        val llAdd = ViewFinder.findView(ll_add, view) as LinearLayout?
        if (llAdd == null) throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(ll_add)))

        val ll_filter = R.id.ll_filter
        val llFilter = ViewFinder.findView(ll_filter, view) as LinearLayout?
        if (llFilter == null) throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(ll_filter)))

        val llHistory = R.id.llHistory
        // The found view gets a View suffix because the plain name llHistory already holds the
        // resource ID. Each ID/view pair below follows the same naming split wherever the two
        // names would clash.
        val llHistoryView = ViewFinder.findView(llHistory, view) as LinearLayout?
        if (llHistoryView == null) throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(llHistory)))

        val ll_switch = R.id.ll_switch
        val llSwitch = ViewFinder.findView(ll_switch, view) as LinearLayout?
        if (llSwitch == null) throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(ll_switch)))

        val ll_switch_puppet = R.id.ll_switch_puppet
        val llSwitchPuppet = ViewFinder.findView(ll_switch_puppet, view) as LinearLayout?
        if (llSwitchPuppet == null) throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(ll_switch_puppet)))

        val llTrackerCommon = R.id.llTrackerCommon
        // This view is looked up as a plain View with no cast, so any widget class is accepted
        // here. What it must contain is left to CommonBinding.bind.
        val llTrackerCommonView: View? = ViewFinder.findView(llTrackerCommon, view)
        if (llTrackerCommonView == null) throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(llTrackerCommon)))

        // After the null check, Kotlin smart-casts llTrackerCommonView to a non-null View, so bind
        // always receives a real view. The nested binding, not the raw view, is what gets passed
        // to WeightChartBinding.
        val trackerCommonBinding = CommonBinding.bind(llTrackerCommonView)

        val scroll_view = R.id.scroll_view
        // The scroll view must be a NestedControllableScrollView or a subclass of it. A plain
        // ScrollView or NestedScrollView in the layout fails this cast.
        val scrollView = ViewFinder.findView(scroll_view, view) as NestedControllableScrollView?
        if (scrollView == null) throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(scroll_view)))

        val tv_add = R.id.tv_add
        val tvAdd = ViewFinder.findView(tv_add, view) as TextView?
        if (tvAdd == null) throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(tv_add)))

        val tv_bmi = R.id.tv_bmi
        val tvBmi = ViewFinder.findView(tv_bmi, view) as AppCompatTextView?
        if (tvBmi == null) throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(tv_bmi)))

        val tv_bmi_max = R.id.tv_bmi_max
        val tvBmiMax = ViewFinder.findView(tv_bmi_max, view) as AppCompatTextView?
        if (tvBmiMax == null) throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(tv_bmi_max)))

        val tv_bmi_max_num = R.id.tv_bmi_max_num
        val tvBmiMaxNum = ViewFinder.findView(tv_bmi_max_num, view) as AppCompatTextView?
        if (tvBmiMaxNum == null) throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(tv_bmi_max_num)))

        val tv_bmi_min = R.id.tv_bmi_min
        val tvBmiMin = ViewFinder.findView(tv_bmi_min, view) as AppCompatTextView?
        if (tvBmiMin == null) throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(tv_bmi_min)))

        val tv_bmi_min_num = R.id.tv_bmi_min_num
        val tvBmiMinNum = ViewFinder.findView(tv_bmi_min_num, view) as AppCompatTextView?
        if (tvBmiMinNum == null) throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(tv_bmi_min_num)))

        val tv_chart = R.id.tv_chart
        val tvChart = ViewFinder.findView(tv_chart, view) as TextView?
        if (tvChart == null) throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(tv_chart)))

        val tv_chart_puppet = R.id.tv_chart_puppet
        val tvChartPuppet = ViewFinder.findView(tv_chart_puppet, view) as TextView?
        if (tvChartPuppet == null) throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(tv_chart_puppet)))

        val tvChartWeight = R.id.tvChartWeight
        val tvChartWeightView = ViewFinder.findView(tvChartWeight, view) as TextView?
        if (tvChartWeightView == null) throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(tvChartWeight)))

        val tv_filter = R.id.tv_filter
        val tvFilter = ViewFinder.findView(tv_filter, view) as TextView?
        if (tvFilter == null) throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(tv_filter)))

        val tvHistory = R.id.tvHistory
        val tvHistoryView = ViewFinder.findView(tvHistory, view) as AppCompatTextView?
        if (tvHistoryView == null) throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(tvHistory)))

        val tv_plus = R.id.tv_plus
        val tvPlus = ViewFinder.findView(tv_plus, view) as TextView?
        if (tvPlus == null) throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(tv_plus)))

        val tv_select_data = R.id.tv_select_data
        val tvSelectData = ViewFinder.findView(tv_select_data, view) as TextView?
        if (tvSelectData == null) throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(tv_select_data)))

        val tv_weight = R.id.tv_weight
        val tvWeight = ViewFinder.findView(tv_weight, view) as AppCompatTextView?
        if (tvWeight == null) throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(tv_weight)))

        val tv_weight_max = R.id.tv_weight_max
        val tvWeightMax = ViewFinder.findView(tv_weight_max, view) as AppCompatTextView?
        if (tvWeightMax == null) throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(tv_weight_max)))

        val tv_weight_max_num = R.id.tv_weight_max_num
        val tvWeightMaxNum = ViewFinder.findView(tv_weight_max_num, view) as AppCompatTextView?
        if (tvWeightMaxNum == null) throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(tv_weight_max_num)))

        val tv_weight_min = R.id.tv_weight_min
        val tvWeightMin = ViewFinder.findView(tv_weight_min, view) as AppCompatTextView?
        if (tvWeightMin == null) throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(tv_weight_min)))

        val tv_weight_min_num = R.id.tv_weight_min_num
        val tvWeightMinNum = ViewFinder.findView(tv_weight_min_num, view) as AppCompatTextView?
        if (tvWeightMinNum == null) throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(tv_weight_min_num)))

        val vHistoryF = R.id.vHistoryF
        // The three history rows share one item layout, and each vHistory ID marks one occurrence
        // of it. The rows are found as plain views and each is wrapped in its own
        // HistoryItemBinding.
        val vHistoryFView: View? = ViewFinder.findView(vHistoryF, view)
        if (vHistoryFView == null) throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(vHistoryF)))

        val historyFirstBinding = HistoryItemBinding.bind(vHistoryFView)

        val vHistoryS = R.id.vHistoryS
        val vHistorySView: View? = ViewFinder.findView(vHistoryS, view)
        if (vHistorySView == null) throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(vHistoryS)))

        // Each row gets a separate HistoryItemBinding instance, so the three rows' children stay
        // distinct even though the bindings share one class.
        val historySecondBinding = HistoryItemBinding.bind(vHistorySView)

        val vHistoryT = R.id.vHistoryT
        val vHistoryTView: View? = ViewFinder.findView(vHistoryT, view)
        if (vHistoryTView == null) throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(vHistoryT)))

        // The F, S and T rows are passed to the constructor in that order as first, second and
        // third. Reordering the IDs in the layout changes which row each slot refers to.
        val historyThirdBinding = HistoryItemBinding.bind(vHistoryTView)

        val v_line = R.id.v_line
        // The three divider lines are kept as untyped views, so any view class can serve as a
        // divider without changing this method.
        val vLine: View? = ViewFinder.findView(v_line, view)
        if (vLine == null) throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(v_line)))

        val v_line_left = R.id.v_line_left
        val vLineLeft: View? = ViewFinder.findView(v_line_left, view)
        if (vLineLeft == null) throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(v_line_left)))

        val v_line_right = R.id.v_line_right
        val vLineRight: View? = ViewFinder.findView(v_line_right, view)
        if (vLineRight == null) throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(v_line_right)))

        val v_nohistory_data = R.id.v_nohistory_data
        val vNohistoryData: View? = ViewFinder.findView(v_nohistory_data, view)
        if (vNohistoryData == null) throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(v_nohistory_data)))

        // The empty-history block is wrapped in NoHistoryBinding like the other included layouts.
        // It is found and bound on every call, whether or not any history is shown.
        val noHistoryBinding = NoHistoryBinding.bind(vNohistoryData)

        // The root view must be a ConstraintLayout.
        val root = view as ConstraintLayout

        // Kotlin passes these arguments by position, so their order must match
        // WeightChartBinding's parameter list exactly. Two views of the same class placed in
        // swapped positions, such as tvWeightMaxNum and tvWeightMinNum, would compile without
        // error and bind each field to the wrong view.
        return WeightChartBinding(
            chartLayout, chartPie, ivFilter, lineChart,
            llAdd, llFilter, llSwitch, llSwitchPuppet, trackerCommonBinding,
            scrollView, tvBmiMaxNum, tvBmiMinNum, tvChart, tvChartWeightView,
            tvFilter, tvSelectData, tvWeight, tvWeightMaxNum, tvWeightMinNum,
            historyFirstBinding, historySecondBinding, historyThirdBinding, vLine, vLineLeft, vLineRight,
            noHistoryBinding
        )
    }
}
