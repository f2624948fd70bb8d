/*
 * Gives typed access to the history list screen: back and export controls, the selection and
 * filter rows, the list itself and the placeholder shown when there is no history. All lookups run
 * once, when bind builds the binding from an inflated root.
 */
package com.lib.booldsuger.databinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import heartrate.heartratemonitor.bloodpressure.R

/** Binding of layout_bs_history (the blood-sugar history list). */
class LayoutBsHistoryBinding private constructor(private val rootView: View) : ViewBinding {
    /** The included empty-list placeholder. */
    class NoHistoryData(val root: View) {
        /**
         * Another name for root; both return the view found under vNoHistoryData.
         */
        val vRoot: View get() = root
    }

    val ivBack: ImageView = rootView.findViewById(R.id.ivBack)
    val tvExport: TextView = rootView.findViewById(R.id.tvExport)
    val tvSelectData: TextView = rootView.findViewById(R.id.tvSelectData)
    val llSelection: LinearLayout = rootView.findViewById(R.id.llSelection)
    val tvSelection: TextView = rootView.findViewById(R.id.tvSelection)
    val ivSelectionArrow: ImageView = rootView.findViewById(R.id.ivSelectionArrow)
    val llFilter: LinearLayout = rootView.findViewById(R.id.llFilter)
    val tvFilter: TextView = rootView.findViewById(R.id.tvFilter)
    /**
     * The placeholder's root view is found in this layout and wrapped, so callers reach it through
     * vNoHistoryData.vRoot.
     */
    val vNoHistoryData = NoHistoryData(rootView.findViewById(R.id.vNoHistoryData))
    val rv: RecyclerView = rootView.findViewById(R.id.rv)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = LayoutBsHistoryBinding(view)
    }
}
