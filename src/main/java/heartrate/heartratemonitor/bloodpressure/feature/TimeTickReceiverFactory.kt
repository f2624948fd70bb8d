/*
 * Creates a new MyTimeTickReceiver on each invocation, so no instance is shared between callers.
 */
package heartrate.heartratemonitor.bloodpressure.feature

import heartrate.heartratemonitor.bloodpressure.helper.reminder.MyTimeTickReceiver

internal object TimeTickReceiverFactory : () -> MyTimeTickReceiver {
    override fun invoke(): MyTimeTickReceiver = MyTimeTickReceiver()
}
