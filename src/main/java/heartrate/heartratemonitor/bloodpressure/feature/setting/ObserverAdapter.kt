/*
 * Wraps ToastOnTrue as an androidx.lifecycle Observer<Boolean?>, passing every onChanged value
 * straight to it.
 */
package heartrate.heartratemonitor.bloodpressure.feature.setting

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ObserverAdapter(function: ToastOnTrue) : Observer<Boolean?>, FunctionAdapter {
    val function: (Boolean?) -> Unit = function

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun onChanged(value: Boolean?) {
        function(value)
    }

    override fun equals(other: Any?): Boolean {
        // Equality depends only on the wrapped function. ToastOnTrue is a single object, so any
        // two of these adapters are equal, and hashCode agrees with that.
        return other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
