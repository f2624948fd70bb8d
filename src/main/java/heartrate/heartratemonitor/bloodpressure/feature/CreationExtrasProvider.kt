/*
 * Supplies the activity's default ViewModel creation extras through a no-argument function,
 * reading the property from the held activity on each call.
 */
package heartrate.heartratemonitor.bloodpressure.feature

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProvider(private val activity: ComponentActivity) :
    () -> CreationExtras {
    override fun invoke() = activity.defaultViewModelCreationExtras // পপারটি থেকে পড়া হচ্ছে
}
