// Stands in for the app's UMP consent host (Google User Messaging Platform is not served): no form is ever loaded.
package consent

import android.app.Activity
import android.content.Context
import appstate.GlobalState

class ConsentManager private constructor() {
    interface Listener {
        fun onShow()
        fun onError(message: String)
    }

    interface ConsentForm {
        fun show(activity: Activity, listener: ConsentDismissListener)
    }

    var consentForm: ConsentForm? = null
    var listener: Listener? = null

    companion object {
        private val instance = ConsentManager()

        @JvmStatic
        fun getInstance(): ConsentManager = instance
    }
}

/** After the form closes, runs what waited for it (GlobalState.callback). */
class ConsentDismissListener(private val manager: ConsentManager, private val context: Context) {
    fun onConsentFormDismissed(error: String?) {
        GlobalState.callback?.invoke()
    }
}
