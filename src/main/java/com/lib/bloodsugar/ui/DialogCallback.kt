/*
 * Receives a condition code chosen in a dialog and, only when it differs from the record's current
 * one, stores it, shows its stage text and refreshes the result screen.
 */
package com.lib.bloodsugar.ui

import com.lib.booldsuger.databinding.ActivityBsResultBinding
import app.glucose.getStageCode

class DialogCallback(
    private val activity: BSResultActivity,
    private val binding: ActivityBsResultBinding
) : (Int) -> Unit {
    override fun invoke(it: Int) {
        with(activity) {
            if (it != record.condition) {
                record.condition = it
                this@DialogCallback.binding.tvStage.text = getString(record.getStageCode())
                refreshResult(currentRecord())
                refreshViews()
            }
        }
    }
}
