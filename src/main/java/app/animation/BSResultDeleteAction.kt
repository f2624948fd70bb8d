/*
 * In mode 3 it marks a delete as requested and confirms on the IO dispatcher; in any other mode it
 * just closes the result screen.
 */
package app.animation

import androidx.lifecycle.lifecycleScope
import com.lib.bloodsugar.ui.BSResultActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BSResultDeleteAction(private val activity: BSResultActivity) : Function0<Unit> {
    override fun invoke() {
        if (activity.mode != 3) {
            activity.finish()
        } else {
            activity.lifecycleScope.launch(Dispatchers.IO) {
                // The flag is set before confirmAction(true) in the same coroutine.
                activity.state.deleteRequested = true
                activity.confirmAction(true)
            }
        }
    }
}
