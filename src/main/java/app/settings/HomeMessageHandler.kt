/*
 * Runs trackVisibleCards for messages whose what equals fragment.messageWhat, then returns false
 * so Handler.handleMessage also runs; other messages are consumed.
 */
package app.settings

import android.os.Handler
import android.os.Message

class HomeMessageHandler(
    private val fragment: HomeFragment,
) : Handler.Callback {
    override fun handleMessage(message: Message): Boolean {
        if (fragment.messageWhat == message.what) {
            fragment.trackVisibleCards()
            return false
        }
        return true
    }
}
