/*
 * Runs the result screen's confirm step with false on the IO dispatcher inside the activity's
 * lifecycle scope, so it is cancelled with that scope.
 */
package app.animation

import androidx.lifecycle.lifecycleScope
import com.lib.bloodsugar.ui.BSResultActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BSResultAskGiveUpAction(private val activity: BSResultActivity) : Function0<Unit> {
    override fun invoke() {
        activity.lifecycleScope.launch(Dispatchers.IO) {
            activity.confirmAction(false)
        }
    }
}
