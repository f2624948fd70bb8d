package app.ui

import com.google.android.material.datepicker.y_2

// ── Date Range Picker Selection Listener ──────────────────────────────────────

class SelectionListenerAdapter(private val callback: (Any?) -> Unit) : y_2<Any> {
    override fun a(sel: Any?) = callback(sel)
}
