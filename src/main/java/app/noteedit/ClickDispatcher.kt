/*
 * Routes a click to one of four actions picked by kind, casting target to the type that action
 * needs. A target that does not match its kind fails with ClassCastException.
 */
package app.noteedit

import android.view.View
import app.heartrate.animation.ConfirmDialog
import com.lib.aidoctor.ui.AiFaqActivity
import com.lib.heartrate.feature.measure.guide.CameraPermissionGuideActivity

class ClickDispatcher(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> NoteEditDialog.onSaveClicked(target as NoteEditDialog)
            1 -> {
                val dialog = target as ConfirmDialog
                dialog.dismiss()
                // Runs after dismiss, so the dialog is already closed when the callback fires. A
                // null callback only closes it.
                dialog.onConfirm?.invoke()
            }
            2 -> {
                val activity = target as AiFaqActivity
                activity.binding.tipsLayout.visibility = View.GONE
            }
            else -> (target as CameraPermissionGuideActivity).finish()
        }
    }
}
