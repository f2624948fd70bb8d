package app.bloodsugar.filter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/** Confirmed "clear": the filter groups are built again. */
class DialogCallback(private val dialog: BSFilterRecordDialog) : () -> Unit {
    override fun invoke() {
        GlobalScope.launch(Dispatchers.IO) { dialog.resetFilter() }
    }
}
