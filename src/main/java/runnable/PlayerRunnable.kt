package runnable

import com.android.module.sound.SoundPlayerActivity

/** Applies a player event to the player screen on the UI thread: 4 = playback ended → STOP. */
class PlayerRunnable(val activity: SoundPlayerActivity, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            4 -> activity.setState(SoundPlayerActivity.PlayerState.STOP)
        }
    }
}
