/*
 * Shows a popup that lists four measurement types: heart rate, blood pressure, blood sugar and
 * weight. It highlights the current type and reports which one the user taps. The constructor
 * inflates the binding, sets the background and content, and gives each entry an onClick with
 * interval 600. Each of those handlers highlights its entry, calls onSelect, then dismisses the
 * popup. The constructor ends by highlighting the type it was given. After construction, only
 * updateSelection changes selectedType and moves the ivSelector view, and it can be called from
 * outside while the popup is open.
 */
package com.selredor.framework.feature.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import click.onClick
import androidx.core.content.ContextCompat as ColorResolver
import databinding.ModulePopupBinding
import heartrate.heartratemonitor.bloodpressure.R
import logging.Log2
import app.filter.AnalyticsEvents
import razerdp.basepopup.BasePopupWindow

class ModulePopupWindow(
    context: Context,
    selectedType: AnalyticsEvents,
    private val onSelect: (AnalyticsEvents) -> Unit
) : BasePopupWindow(
    context
) {

    /**
     * Holds the currently highlighted type; updateSelection stores its argument here before any
     * check, so an unsupported type is still recorded.
     */
    private var selectedType = selectedType

    private val binding = ModulePopupBinding.inflate(LayoutInflater.from(context))

    init {
        val color = ColorResolver.getColor(context, R.color.bg_pop_window_selector)
        setBackground(
            ColorDrawable(
                color
            )
        )

        setContentView(binding.root)
        setOutSideTouchable(true)

        binding.tvHR.onClick(
            interval = 600
        ) {
            updateSelection(AnalyticsEvents.HEART_RATE)
            onSelect(AnalyticsEvents.HEART_RATE)
            dismiss()
        }

        binding.tvBP.onClick(
            interval = 600
        ) {
            updateSelection(AnalyticsEvents.BLOOD_PRESSURE)
            onSelect(AnalyticsEvents.BLOOD_PRESSURE)
            dismiss()
        }
        binding.tvBS.onClick(
            interval = 600
        ) {
            updateSelection(AnalyticsEvents.BLOOD_SUGAR)
            onSelect(AnalyticsEvents.BLOOD_SUGAR)
            dismiss()
        }
        binding.tvWg.onClick(
            interval = 600
        ) {
            updateSelection(AnalyticsEvents.WEIGHT)
            onSelect(AnalyticsEvents.WEIGHT)
            dismiss()
        }
        // This runs after the listeners are set and applies the starting type; for example, WEIGHT
        // marks tvWg selected and aligns ivSelector to it.
        updateSelection(this.selectedType)
    }

    fun updateSelection(type: AnalyticsEvents) {
        binding.apply {
            selectedType = type
            // A type outside the four listed reaches the throwing else branch, and runCatching
            // hands that to Log2.record, so the views keep their previous highlight.
            runCatching {
                val targetId = when (type) {
                    AnalyticsEvents.HEART_RATE -> R.id.tvHR
                    AnalyticsEvents.BLOOD_PRESSURE -> R.id.tvBP
                    AnalyticsEvents.BLOOD_SUGAR -> R.id.tvBS
                    AnalyticsEvents.WEIGHT -> R.id.tvWg
                    else -> throw NoWhenBranchMatchedException()
                }
                // The local extension compares each entry's id with targetId, so the four calls
                // below leave exactly one entry selected.
                fun AppCompatTextView.setSelectedState() {
                    isSelected = (targetId == id)
                }
                tvHR.setSelectedState()
                tvBP.setSelectedState()
                tvBS.setSelectedState()
                tvWg.setSelectedState()
                // Move the selector background onto the selected entry.
                (ivSelector.layoutParams as ConstraintLayout.LayoutParams).apply {
                    // Constraining both top and bottom to the same view centres ivSelector
                    // vertically on that entry, and assigning layoutParams back makes the view lay
                    // out again.
                    topToTop = targetId
                    bottomToBottom = targetId
                    ivSelector.layoutParams = this
                }
            }.onFailure { Log2.record(it) }
        }
    }

    private companion object {
        const val DEFAULT_SELECTION = 0
    }
}
