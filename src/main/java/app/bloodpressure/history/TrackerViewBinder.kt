/*
 * Turns a fragment into a TrackerBinding over its already-inflated view. invoke takes the fragment
 * as an untyped argument and resolves every child through the local requireChild helper in a fixed
 * order. It wraps the included layouts in their own binding classes and checks the root's class
 * last. It then hands the collected views to the TrackerBinding constructor.
 */
package app.bloodpressure.history

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.google.gson.internal.e_2
import com.selredor.framework.view.NestedControllableScrollView
import com.selredor.framework.view.chart.pie.PieChartLayout
import com.lib.bloodpressure.view.chart.bar.TrackerChartLayout

import databinding.CommonBinding
import common.NoHistoryBinding

import functions.UnaryCallback

import heartrate.heartratemonitor.bloodpressure.R

import tracker.HistoryItemBinding
import tracker.TrackerBinding

import kotlin.jvm.internal.Lambda

import views.ViewLookup

/**
 * Binds the tracker layout inside a fragment's view. Every required child view is
 * looked up in layout order; the first missing one fails with its resource name.
 */
class TrackerViewBinder : Lambda<TrackerBinding>(1), UnaryCallback {
    /**
     * Expects p1 to be a Fragment; any other argument fails the cast with a ClassCastException
     * before any lookup runs.
     */
    override fun invoke(p1: Any?): Any {
        // requireView throws IllegalStateException when the fragment has no view, so this must run
        // while the fragment's view exists, between onCreateView and onDestroyView.
        val view = (p1 as Fragment).requireView()

        // Looks up a required child view, failing with its resource name when it is missing
        @Suppress("UNCHECKED_CAST")
        fun <T : View> requireChild(id: Int): T {
            val found: View? = ViewLookup.findChild(id, view)
            if (found != null) {
                // T is erased, so the cast is not checked here; a view of the wrong class surfaces
                // as a ClassCastException where the result is used as its declared type.
                return found as T
            }
            // Only reached on a miss; getResourceName itself throws Resources.NotFoundException if
            // the id has no resource entry.
            val resourceName = view.resources.getResourceName(id)
            // The message ends with the name in package:type/entry form, so the failure names the
            // first view in lookup order that the layout lacks.
            throw NullPointerException(e_2.l("", "") + resourceName)
        }

        val chartBar = requireChild<TrackerChartLayout>(R.id.chartBar)
        val chartPie = requireChild<PieChartLayout>(R.id.chartPie)
        val ivFilter = requireChild<AppCompatImageView>(R.id.ivFilter)
        requireChild<LinearLayout>(R.id.llHistory)
        // Included layouts, namely this one, the three history rows and vNoHistoryData, are found
        // as single views and then wrapped by their own binding classes.
        val llTrackerCommon = CommonBinding.bind(requireChild<View>(R.id.llTrackerCommon))
        val nsv = requireChild<NestedControllableScrollView>(R.id.nsv)
        requireChild<TextView>(R.id.tvAdd)
        val tvChart = requireChild<TextView>(R.id.tvChart)
        requireChild<TextView>(R.id.tvChartPuppet)
        requireChild<TextView>(R.id.tvDiastolic)
        requireChild<TextView>(R.id.tvDiastolicMax)
        val tvDiastolicMaxNum = requireChild<TextView>(R.id.tvDiastolicMaxNum)
        requireChild<TextView>(R.id.tvDiastolicMin)
        val tvDiastolicMinNum = requireChild<TextView>(R.id.tvDiastolicMinNum)
        val tvFilter = requireChild<TextView>(R.id.tvFilter)
        requireChild<AppCompatTextView>(R.id.tvHistory)
        requireChild<TextView>(R.id.tvPlus)
        val tvSelectData = requireChild<TextView>(R.id.tvSelectData)
        requireChild<TextView>(R.id.tvSystolic)
        requireChild<TextView>(R.id.tvSystolicMax)
        val tvSystolicMaxNum = requireChild<TextView>(R.id.tvSystolicMaxNum)
        requireChild<TextView>(R.id.tvSystolicMin)
        val tvSystolicMinNum = requireChild<TextView>(R.id.tvSystolicMinNum)
        val vAdd = requireChild<LinearLayout>(R.id.vAdd)
        requireChild<ConstraintLayout>(R.id.vBottom)
        val vFilter = requireChild<LinearLayout>(R.id.vFilter)
        val vHistoryF = HistoryItemBinding.bind(requireChild<View>(R.id.vHistoryF))
        val vHistoryS = HistoryItemBinding.bind(requireChild<View>(R.id.vHistoryS))
        val vHistoryT = HistoryItemBinding.bind(requireChild<View>(R.id.vHistoryT))
        val vLine = requireChild<View>(R.id.vLine)
        val vLineLeft = requireChild<View>(R.id.vLineLeft)
        val vLineRight = requireChild<View>(R.id.vLineRight)
        val vNoHistoryData = NoHistoryBinding.bind(requireChild<View>(R.id.vNoHistoryData))
        requireChild<ConstraintLayout>(R.id.vStatistics)
        val vSwitch = requireChild<LinearLayout>(R.id.vSwitch)
        val vSwitchPuppet = requireChild<LinearLayout>(R.id.vSwitchPuppet)
        // Fails with a ClassCastException unless the root view is a ConstraintLayout; this check
        // runs only after every child lookup has passed.
        view as ConstraintLayout
        // Arguments are positional and many share the TextView type, so swapping two of them still
        // compiles but binds the wrong views.
        return TrackerBinding(
            chartBar,
            chartPie,
            ivFilter,
            llTrackerCommon,
            nsv,
            tvChart,
            tvDiastolicMaxNum,
            tvDiastolicMinNum,
            tvFilter,
            tvSelectData,
            tvSystolicMaxNum,
            tvSystolicMinNum,
            vAdd,
            vFilter,
            vHistoryF,
            vHistoryS,
            vHistoryT,
            vLine,
            vLineLeft,
            vLineRight,
            vNoHistoryData,
            vSwitch,
            vSwitchPuppet
        )
    }
}
