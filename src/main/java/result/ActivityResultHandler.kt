package result

import android.content.Intent

/** Passes an activity result on to the flow that started the request (e.g. sign-in), by request code. */
object ActivityResultHandler {
    private val handlers = mutableMapOf<Int, (Int, Intent?) -> Unit>()

    @JvmStatic
    fun register(requestCode: Int, handler: (resultCode: Int, data: Intent?) -> Unit) {
        handlers[requestCode] = handler
    }

    /** True when a flow waited for [requestCode]; it is then handed the result once. */
    @JvmStatic
    fun dispatch(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        val handler = handlers.remove(requestCode) ?: return false
        handler(resultCode, data)
        return true
    }
}
