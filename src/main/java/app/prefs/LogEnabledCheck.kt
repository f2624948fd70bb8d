/*
 * Returns true when ReferrerTracker.sourceType is at least 1.
 */
package app.prefs

import app.referrer.ReferrerTracker

object LogEnabledCheck : () -> Boolean {
    override fun invoke(): Boolean {
        run {
            return ReferrerTracker.sourceType >= 1
        }
    }
}
