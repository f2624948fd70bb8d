/*
 * Checks every two seconds for a sound that has finished while the activity still treats it as
 * playing. It runs while the scope is active and the activity reports ready. When the sound has
 * finished and the play button no longer shows PLAYING, it posts a PlayerRunnable to the UI thread
 * and cancels the activity's pendingJob.
 */
package com.android.module.sound

import com.selredor.framework.view.AudioPlayerButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import app.sounddown.PlaybackState
import runnable.PlayerRunnable

class CheckPlayerTimeCoroutine(val activity: SoundPlayerActivity) {
    suspend fun run(coroutine: CoroutineScope) {
        while (coroutine.isActive && activity.isReady) {
            delay(2000)
            if (activity.state == SoundPlayerActivity.PlayerState.PLAYING) {
                val player =  PlaybackState.instance.player
                // 4: playback ended
                val ads = if (player?.playbackState == 4) {
                    true
                } else {
                    // With no player, both sides are null, so the comparison is true and ads
                    // becomes true.
                    player?.duration == player?.currentPosition
                }
                if (ads && activity.binding.btnPlay.buttonState != AudioPlayerButton.State.PLAYING) {
                    activity.runOnUiThread(PlayerRunnable(activity, 4))
                    activity.pendingJob?.cancel()
                }
            }
        }
    }

}
