/*
 * Bridges the date picker's positive-button callback to a Kotlin lambda that gets the raw
 * selection.
 */
package app.ui

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener

// ── Date Range Picker Selection Listener ──────────────────────────────────────

class SelectionListenerAdapter(private val callback: (Any?) -> Unit) : MaterialPickerOnPositiveButtonClickListener<Any?> {
    override fun onPositiveButtonClick(sel: Any?) = callback(sel)
}
