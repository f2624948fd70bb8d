/*
 * Runs MainActivity's startup tasks once the lifecycle is resumed in response to a ResultEvent.
 * One branch requires the tag to differ from one value and the status to match another. The other
 * branch handles a specific tag and may first wait 350 ms. An event that matches neither branch is
 * ignored.
 */
package heartrate.heartratemonitor.bloodpressure.feature

import ads.RecentAdGate
import androidx.lifecycle.withResumed
import com.google.gson.internal.e_2.l
import event.ResultEvent
import heartrate.heartratemonitor.bloodpressure.helper.ActivityStatusHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import logging.Log2

internal class ObserveLifecycleCoroutine(private val activity: MainActivity) {
    suspend operator fun invoke(scope: CoroutineScope, event: ResultEvent) {
        if (event.tag != l("", "") && event.status == l(
                "",
                ""
            )
        ) {

            activity.lifecycle.withResumed {
                activity.launchStartupTasks()
            }
        } else if (event.tag == l("", "")) {
            // The delay applies while HotOpenAdLoadingActivity is showing. It also applies when
            // that activity is not showing, the app is not in the foreground and RecentAdGate is
            // not fresh.
            var needDelay = false
            if (!HotOpenAdLoadingActivity.isShowing) {
                if (!ActivityStatusHelper.isAppInForeground && !RecentAdGate.isFresh()) {
                    Log2.tag(l("", "")).log(l(
                        "",
                        ""
                    ))

                    needDelay = true
                }
            } else {
                Log2.tag(l("", "")).log(l(
                    "",
                    ""
                ))

                needDelay = true
            }

            if (needDelay) {
                delay(350)
            }
            activity.lifecycle.withResumed {
                activity.launchStartupTasks()
            }
        }

    }
}
