// Stands in for the toast library's style settings (Toasty's Config, inlined by the app under
// this name): the defaults of that library, no custom typeface.
package toast

import android.graphics.Typeface
import android.widget.Toast

object ToastConfig {
    var typeface: Typeface? = null
    var textSize: Int = 16
    var applyMargins: Boolean = false
    var keepPrevious: Boolean = true
    var previousToast: Toast? = null
    var gravity: Int = -1
    var xOffset: Int = -1
    var yOffset: Int = -1
}
