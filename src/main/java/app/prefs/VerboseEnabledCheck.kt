/*
 * Returns true when ReferrerTracker.sourceType is at least 1.
 */
package app.prefs

import app.referrer.ReferrerTracker

object VerboseEnabledCheck : () -> Boolean {
    override fun invoke(): Boolean {
        run {
            return ReferrerTracker.sourceType >= 1
        }
    }
}
