// Stands in for the app's ad dialog before a measure result (ads are not served here): no ad ever fills, so nothing shows and the result goes on.
package dialog

import android.app.Dialog
import android.content.Context

class AdDialog(context: Context, private val callback: () -> Unit) : Dialog(context) {
    override fun show() {
        callback()
    }
}
