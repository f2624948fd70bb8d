/*
 * A no-argument callback that closes the blood sugar result screen.
 */
package app.animation

import com.lib.bloodsugar.ui.BSResultActivity

class BSResultFinishAction(private val activity: BSResultActivity) : Function0<Unit> {
    override fun invoke() {
        activity.finish()
    }
}
