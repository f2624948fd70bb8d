/*
 * Handles a tap on a state row. If the row's key differs from the adapter's selection, it becomes
 * the new selection, the listener is told, and every row is rebound.
 */
package com.lib.heartrate.feature.measure.result

import android.view.View

import com.chad.library.adapter.base.viewholder.BaseViewHolder

import record.MeasureStateItem

class ItemClickCallback(
    private val adapter: MeasureStateAdapter,
    private val item: MeasureStateItem,
    private val holder: BaseViewHolder
) :
    (View) -> Unit {
    override fun invoke(holderView: View) {
        item.run {
            // Tapping the row that is already selected does nothing, so the listener never hears
            // the same state twice in a row.
            if (adapter.selectedState != key) {
                val selectedState = key
                adapter.selectedState = selectedState
                adapter.listener?.onStateSelected(holder.adapterPosition, selectedState)
                adapter.notifyDataSetChanged()
            }
        }
    }
}
