/*
 * Gives typed access to the BMI history page's views by looking each one up by id, once, when bind
 * wraps a root view that is already inflated; nothing is inflated here.
 */
package com.lib.bmi.databinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import heartrate.heartratemonitor.bloodpressure.R

/** Binding of layout_bmi_history (the BMI history list page). */
class LayoutBmiHistoryBinding private constructor(private val rootView: View) : ViewBinding {
    /** The empty-list panel (include of layout_bmi_no_history). */
    class NoHistory(val vRoot: View) {
        /**
         * Looked up under the included panel's own root, so this id only has to be unique within
         * that panel.
         */
        val llAdd: LinearLayout = vRoot.findViewById(R.id.llAdd)
    }

    val ivBack: ImageView = rootView.findViewById(R.id.ivBack)
    val tvExport: TextView = rootView.findViewById(R.id.tvExport)
    val tvSelectData: LinearLayout = rootView.findViewById(R.id.tvSelectData)
    val sub: TextView = rootView.findViewById(R.id.sub)
    val ic: ImageView = rootView.findViewById(R.id.ic)
    val llFilter: LinearLayout = rootView.findViewById(R.id.llFilter)
    val tip: ImageView = rootView.findViewById(R.id.tip)
    val tvFilter: TextView = rootView.findViewById(R.id.tvFilter)
    val rv: RecyclerView = rootView.findViewById(R.id.rv)
    val vNoHistoryData = NoHistory(rootView.findViewById(R.id.vNoHistoryData))

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Construction throws a NullPointerException if the view lacks any of these ids, since
         * every property is declared non-null.
         */
        @JvmStatic fun bind(view: View) = LayoutBmiHistoryBinding(view)
    }
}
