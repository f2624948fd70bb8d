package confirm

import android.content.Context
import app.heartrate.animation.ConfirmDialog

/** A question ([messageId]) with a confirm and a cancel button, each running its callback. */
class AlertDialogHelper(
    private val context: Context,
    private val messageId: Int,
    private val positiveTextId: Int,
    private val negativeTextId: Int,
    private val negativeCallback: (() -> Unit)? = null,
    private val positiveCallback: (() -> Unit)? = null,
) {
    fun show() {
        ConfirmDialog(context, null, messageId, positiveTextId, negativeTextId, negativeCallback, positiveCallback).show()
    }
}
