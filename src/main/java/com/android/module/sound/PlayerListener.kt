/*
 * Forwards Media3 player events to SoundPlayerActivity. Each handled playback state maps to one of
 * the activity's PlayerState values. A player error is logged and may restart the current sound.
 * The activity owns the state, and this listener only changes it through setState.
 */
package com.android.module.sound

import androidx.lifecycle.lifecycleScope
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Log2
import app.sounddown.PlaybackState
import app.store.PlaySoundCoroutine

/**
 * Only the playback state and error callbacks act; the others keep Player.Listener's no-ops.
 */
class PlayerListener(val activity: SoundPlayerActivity) : Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        // Values other than the four handled here fall through with no change.
        when (playbackState) {
            // idle
            1 -> {
                activity.setState(SoundPlayerActivity.PlayerState.PAUSE)
            }
            // buffering
            2 -> {
                activity.setState(SoundPlayerActivity.PlayerState.DOWNING)
            }
            // ready
            3 -> {
                activity.setState(SoundPlayerActivity.PlayerState.PLAYING)
                // On READY the progress is seeded from the shared PlaybackState singleton's
                // position and duration.
                PlaybackState.instance.run {
                    activity.updateProgress(
                        position,
                        duration
                    )
                }
            }
            // ended
            4 -> {
                activity.setState(SoundPlayerActivity.PlayerState.STOP)
            }
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        Log2.tag("SOUND").error("Player sound Error: ${error.message}")
        // The state is read before the setState below. So a retry starts only when the sound was
        // PLAYING at the moment of the error and a current sound is set.
        val state = activity.state
        if (state == SoundPlayerActivity.PlayerState.PLAYING) {
            activity.currentSound?.let {
                // The retry runs on the IO dispatcher inside the activity's lifecycle scope, so it
                // is cancelled when the activity is destroyed.
                activity.lifecycleScope.launch(
                    Dispatchers.IO,
                    block = PlaySoundCoroutine(activity, it)
                )
            }
        }
        // The state becomes PAUSE even when a retry was launched. Later states come back through
        // onPlaybackStateChanged.
        activity.setState(SoundPlayerActivity.PlayerState.PAUSE)
    }


}
