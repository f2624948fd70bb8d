/*
 * Binds measure-state rows, each with an icon and a label, and tracks which state key is selected.
 * The selection starts from HeartRateSettings.measureState and changes through the
 * ItemClickCallback attached to each row on bind. Rows whose key matches get the semibold font and
 * the selected flag. Call calculateItemWidth after data is set and before rows bind, because
 * convert gives every label maxTextWidth.
 */
package com.lib.heartrate.feature.measure.result

import android.content.Context
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.core.content.res.ResourcesCompat

import adapter.BaseItemAdapter

import click.ClickBinder

import com.chad.library.adapter.base.viewholder.BaseViewHolder

import heartrate.heartratemonitor.bloodpressure.R

import record.MeasureStateItem
import app.heartrate.model.HeartRateSettings

class MeasureStateAdapter(
    val hostContext: Context,
    @LayoutRes
    val layoutRes: Int,
    val listener: OnStateSelectedListener?,
) : BaseItemAdapter<MeasureStateItem, BaseViewHolder>(layoutRes, null) {
    /**
     * Stays 0 until calculateItemWidth runs, and setWidth(0) would make every label zero pixels
     * wide.
     */
    var maxTextWidth = 0f
    var selectedState: String = HeartRateSettings.measureState

    override fun convert(
        holder: BaseViewHolder,
        item: MeasureStateItem
    ) {
        with(item) {
            holder.setImageResource(R.id.iv, iconRes)
            val tvTitle = holder.getView<TextView>(R.id.tv)
            tvTitle.apply {
                // Every label gets the same width, so the rows line up regardless of text length.
                setWidth(maxTextWidth.toInt())
                setText(textRes)
                typeface = ResourcesCompat.getFont(
                    this.context,
                    if (this@MeasureStateAdapter.selectedState == key) R.font.rubik_semibold else R.font.rubik_regular
                )
            }
            holder.itemView.apply {
                isSelected = selectedState == key
                ClickBinder.bind(
                    this, 600L, ItemClickCallback(
                        this@MeasureStateAdapter, item,  holder
                    )
                )
            }
        }
    }

    // Widest state label, capped at dp_100, used as the width of every item
    fun calculateItemWidth() {
        val tempTextView = TextView(hostContext)
        val paint = tempTextView.paint
        val maxAllowedWidth = hostContext.resources.getDimension(R.dimen.dp_100)
        // Text size depends on the layout: sp_14 for item_result_measure_state and sp_16 for any
        // other layout, so widths are measured at the size used for that layout.
        paint.textSize = hostContext.resources.getDimension(
            if (layoutRes == R.layout.item_result_measure_state) R.dimen.sp_14 else R.dimen.sp_16
        )
        paint.typeface = ResourcesCompat.getFont(hostContext, R.font.rubik_regular)

        // The loop starts from the current maxTextWidth, so calling this again can only keep or
        // grow the width, never shrink it.
        data.forEach {
            val width = paint.measureText(hostContext.resources.getString(it.textRes))
            if (width > maxTextWidth) {
                maxTextWidth = width
            }
        }
        // Also falls back to the cap when nothing was measured. For example, an empty data list
        // leaves 0f, which becomes the dp_100 width.
        if (maxTextWidth > maxAllowedWidth || maxTextWidth == 0f) {
            maxTextWidth = maxAllowedWidth
        }
    }

    interface OnStateSelectedListener {
        fun onStateSelected(position: Int, state: String)
    }
}
