/*
 * Keeps the history screen's filter header and record list in step with the view model's display
 * data flow. On each emitted list it reads the VIP flag from AppSettings and uses it to make the
 * selection controls clickable or not and to dim them. It then writes either a filtered count or a
 * fixed string into the filter label and auto-sizes that label. Last, it hands the formatted list
 * to the fragment's adapter. Every step reads the fragment's binding and view model, so each one
 * runs only while the fragment is added.
 */
package app.animation

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.lib.bloodsugar.ui.BSHistoryFragment
import app.filter.AppSettings
import heartrate.heartratemonitor.bloodpressure.R
import viewmodel.BSViewModel
import app.ui.TextFitUtils

class BSHistoryRecordsCoroutine(private val fragment: BSHistoryFragment) {
    suspend fun run() {
        val viewModel: BSViewModel = fragment.vm
        viewModel.displayDataFlow.collect { list ->
            if (fragment.isAdded) {
                // This one flag sets both the clickability and the 50% or 10% white colour of the
                // selection text, its arrow and the filter label.
                val enabled = AppSettings.isVipEnabled()
                fragment.binding.tvSelection.setClickable(enabled)
                fragment.binding.llSelection.setClickable(enabled)
                fragment.binding.tvSelection.setText(
                    viewModel.formatFilterText(
                        fragment.requireActivity(),
                        enabled
                    )
                )
                val displayCount = viewModel.displayCount
                // The count is shown only when filtering hides some records. For example, 5 shown
                // of 12 filtered gives "(5)", while 12 of 12, or an empty filtered list, falls
                // back to the fixed string resource.
                if (displayCount != viewModel.filteredRecords.size && viewModel.filteredRecords.size != 0) {
                    fragment.binding.tvFilter.setText("(" + displayCount + ")")
                } else {
                    fragment.binding.tvFilter.setText(fragment.getString(2131951831))
                }
                // The label is fitted to the 43dp offset starting from a 16sp size, so longer
                // counts stay inside the header.
                TextFitUtils.autoSizeText(
                    fragment.binding.tvFilter,
                    fragment.resources.getDimension(R.dimen.sp_16),
                    0.0f,
                    fragment.resources.getDimensionPixelOffset(R.dimen.dp_43),
                    0,
                    false
                )
                fragment.binding.tvSelection.setTextColor(
                    ContextCompat.getColor(
                        fragment.requireActivity(),
                        if (enabled) R.color.white_50 else R.color.white_10
                    )
                )
                DrawableCompat.setTint(
                    fragment.binding.ivSelectionArrow.getDrawable(),
                    ContextCompat.getColor(
                        fragment.requireActivity(),
                        if (enabled) R.color.white_50 else R.color.white_10
                    )
                )
                // The condition is written inverted, but it gives the same colour choice as the
                // selection text above.
                fragment.binding.tvFilter.setTextColor(
                    ContextCompat.getColor(
                        fragment.requireActivity(),
                        if (!enabled) R.color.white_10 else R.color.white_50
                    )
                )
                val adapter = fragment.adapter
                // The raw list is formatted with the fragment context first, and the adapter
                // receives only the formatted items.
                adapter.setItems(viewModel.formatForAdapter(fragment.requireContext(), list))
            }
        }
    }
}
