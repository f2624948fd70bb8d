/*
 * Reacts to a chosen state by storing it on the activity's record, smoothly scrolling the state
 * list to that row when its position is known, and recomputing the result zone.
 */
package com.lib.heartrate.feature.measure.result

import androidx.recyclerview.widget.RecyclerView

class MeasureStateListener(private val activity: HRResultActivity) : MeasureStateAdapter.OnStateSelectedListener {
    override fun onStateSelected(position: Int, state: String) {
        with(activity) {
            recordInfo.measureState = state
            if (position != RecyclerView.NO_POSITION) {
                binding.rvState.smoothScrollToPosition(position)
            }
            refreshResultZone()
        }
    }
}
