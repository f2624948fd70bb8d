/*
 * Wraps the activity's default ViewModelProvider.Factory in a no-argument function, and each call
 * reads the property from the held activity.
 */
package heartrate.heartratemonitor.bloodpressure.feature

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class DefaultViewModelFactoryProvider(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke() = activity.defaultViewModelProviderFactory // পপারটি থেকে পড়া হচ্ছে
}
