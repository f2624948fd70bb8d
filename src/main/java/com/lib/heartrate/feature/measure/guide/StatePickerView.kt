/*
 * Shows a horizontal list of every MeasureState to pick from, plus skip and action text buttons,
 * and saves the selection when next() is called. Init looks up the child views, hides the skip
 * button when isFromMS is true, builds the adapter and scrolls to the current selection; next()
 * later copies the adapter's selectedState into HeartRateSettings.measureState.
 */
package com.lib.heartrate.feature.measure.guide

import app.bmi.util.ViewFinder as ViewUtils
import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.internal.e_2
import com.lib.heartrate.feature.measure.result.MeasureStateAdapter
import heartrate.heartratemonitor.bloodpressure.R
import mh.NextStepListener
import app.heartrate.model.HeartRateSettings
import app.heartrate.model.MeasureState
import oj.StatePickerBinding
import common.TextFormat as TextFormatter
import click.ClickBinder
import wj.SkipListener
import wj.StateSelectListener

class StatePickerView(
    context: Context,
    attrs: AttributeSet?,
    isFromMS: Boolean,
) : ConstraintLayout(context, attrs), NextStepListener {
    val views: StatePickerBinding
    /**
     * Assigned during the RecyclerView setup in init, before next() can read it.
     */
    lateinit var adapter: MeasureStateAdapter

    init {
        inflate(context, R.layout.layout_picker_state, this)
        // Look up every child view; the first missing one is reported by its resource name
        var missingId = R.id.rv
        views = run {
            val rv = ViewUtils.findChildViewById(R.id.rv, this) as RecyclerView?
                ?: return@run null
            missingId = R.id.tvAction
            val tvAction = ViewUtils.findChildViewById(R.id.tvAction, this) as TextView?
                ?: return@run null
            missingId = R.id.tvDes
            // tvDes must exist but is not kept in the binding; tvTitle below is treated the same
            // way.
            ViewUtils.findChildViewById(R.id.tvDes, this) as TextView? ?: return@run null
            missingId = R.id.tvSkip
            val tvSkip = ViewUtils.findChildViewById(R.id.tvSkip, this) as TextView?
                ?: return@run null
            missingId = R.id.tvTitle
            ViewUtils.findChildViewById(R.id.tvTitle, this) as TextView? ?: return@run null
            StatePickerBinding(rv, tvAction, tvSkip)
        } ?: throw NullPointerException(
            e_2.l("", "") + resources.getResourceName(missingId)
        )

        views.tvSkip.apply {
            text = TextFormatter.format("" + text + "")
            // ORing in the underline flag keeps the paint's other flags.
            paint.flags = paint.flags or Paint.UNDERLINE_TEXT_FLAG
            // Visible only when isFromMS is false, which is what the two-argument constructor
            // passes.
            visibility = if (!isFromMS) VISIBLE else GONE
            ClickBinder.bind(this, 600L, SkipListener(this@StatePickerView))
        }
        // The action button reuses SkipListener with index 1, while the skip button uses the
        // one-argument form.
        ClickBinder.bind(views.tvAction, 600L, SkipListener(this, 1))

        views.rv.apply {
            layoutManager =
                LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
            // Qualified with this@StatePickerView because inside apply a bare adapter means the
            // RecyclerView's own property, which is set two lines below.
            this@StatePickerView.adapter =
                MeasureStateAdapter(
                    this.context,
                    R.layout.item_picker_measure_state,
                    StateSelectListener(this)
                ).apply {
                    // Items are every enum constant in declaration order, set before
                    // calculateItemWidth is called.
                    items = MeasureState.values().toList().toMutableList()
                    calculateItemWidth()
                }
            adapter = this@StatePickerView.adapter
            // Finds the row whose key equals the adapter's selectedState; when none matches the
            // result is -1 and no scroll happens.
            val index = this@StatePickerView.adapter.items.indexOfFirst {
                it.key == this@StatePickerView.adapter.selectedState
            }
            if (index != -1) {
                smoothScrollToPosition(index)
            }
        }
    }

    override fun next() {
        // Copies the current adapter selection into the shared settings.
        HeartRateSettings.measureState = adapter.selectedState
    }

    /**
     * Two-argument form used when the view is inflated from a layout; it passes isFromMS false, so
     * the skip button shows.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, false)
}
