/*
 * When a dialog closes, this hides the activity's dialog background view; the safe call skips it
 * if the layout lacks that view.
 */
package app.chart

import android.content.DialogInterface
import android.view.View
import com.lib.bloodsugar.ui.SugarTargetRangeActivity
import heartrate.heartratemonitor.bloodpressure.R

class DismissHideListener(private val activity: SugarTargetRangeActivity) : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface) {
        val rl = activity.findViewById<View>(R.id.v_activity_dialog_bg)
        rl?.visibility = View.GONE
    }
}
