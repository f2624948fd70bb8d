/*
 * Dismisses SugarRangeHelper.currentDialog, ignoring its image-view argument, then clears the
 * shared reference even if dismissal throws.
 */
package app.chart

import androidx.appcompat.widget.AppCompatImageView

object DismissDialogAction : (AppCompatImageView) -> Unit {
    override fun invoke(it: AppCompatImageView) {
        try { SugarRangeHelper.currentDialog?.dismiss() } catch (e: Exception) { e.printStackTrace() }
        SugarRangeHelper.currentDialog = null
    }
}
