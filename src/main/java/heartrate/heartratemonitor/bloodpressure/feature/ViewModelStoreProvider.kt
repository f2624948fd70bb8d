/*
 * Exposes the activity's ViewModelStore through a no-argument function, reading it from the held
 * activity on each call.
 */
package heartrate.heartratemonitor.bloodpressure.feature

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProvider(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke() = activity.viewModelStore
}
