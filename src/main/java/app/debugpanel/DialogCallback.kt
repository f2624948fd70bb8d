/*
 * Builds one line of screen facts and shows it in a plain dialog: the shortest and longest side
 * from TextResourceIds, the system density and the small-screen check.
 */
package app.debugpanel

import android.app.AlertDialog
import android.content.res.Resources
import app.filter.TextResourceIds
import app.ui.UiHelper
import heartrate.heartratemonitor.bloodpressure.feature.DebugActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The panel's launch row: the screen facts DebugActivity logs at its start, shown in a dialog. */
internal class DialogCallback(private val activity: DebugActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Resources.getSystem() gives the whole device's metrics, not ones adjusted by the
        // activity's configuration.
        val metrics = Resources.getSystem().displayMetrics
        val text = "w = ${TextResourceIds.minSide}, h = ${TextResourceIds.maxSide}, density = ${metrics.density}, " +
            "isSmallDpDevice = ${UiHelper.isSmallScreen()}"
        // The text may be built on any dispatcher; the dialog is created only on the main thread.
        withContext(Dispatchers.Main) { AlertDialog.Builder(activity).setMessage(text).show() }
    }
}
