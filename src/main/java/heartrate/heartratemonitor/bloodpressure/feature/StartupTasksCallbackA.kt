/*
 * Callable that runs MainActivity.launchStartupTasks on the activity it holds.
 */
package heartrate.heartratemonitor.bloodpressure.feature

class StartupTasksCallbackA(private val activity: MainActivity) : () -> Unit {
    override fun invoke() { activity.launchStartupTasks() }
}
