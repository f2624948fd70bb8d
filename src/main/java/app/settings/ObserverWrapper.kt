/*
 * Adapts BooleanTrueObserver into a LiveData Observer; equality and hash follow the wrapped
 * function, so any two wrappers compare equal, since BooleanTrueObserver is a single object.
 */
package app.settings

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ObserverWrapper(function: BooleanTrueObserver) : Observer<Boolean?>, FunctionAdapter {
    private val function: (Boolean?) -> Unit = function

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(t: Boolean?) {
        function(t)
    }

    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            function == other.functionDelegate
        } else {
            false
        }
    }

    override fun hashCode(): Int = function.hashCode()
}
