package startup

import app.core.AppContextHolder
import app.settings2.ReminderHelper
import kotlinx.coroutines.CoroutineScope

/** The start-up jobs once the main screen is up: the insight reminder schedule. */
class StartupInit : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ReminderHelper.checkInsightReminder(AppContextHolder.get())
    }
}
