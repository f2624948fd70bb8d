package com.android.module.sound

import androidx.lifecycle.lifecycleScope
import c5.l_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Log2
import app.sounddown.PlaybackState
import app.store.PlaySoundCoroutine
import v4.d0_2
import v4.h0_2
import v4.p_2
import v4.r
import v4.s_2
import v4.w_2
import v4.x_2
import x4.b_2 as x4b

/**
 * Only H and W act. Every other player callback is an empty no-op.
 */
class PlayerListener(val activity: SoundPlayerActivity) : x_2.b_2 {
    /**
     * Codes 1 to 4 are idle, buffering, ready and ended. Any other value leaves the state
     * unchanged.
     */
    override fun H(playbackState: Int) {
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
                // Progress is re-read from the shared PlaybackState each time the player becomes
                // ready.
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

    override fun W(error: l_2) {
        Log2.tag("SOUND").error("Player sound Error: ${error.message}")
        // The state must be captured before the PAUSE below overwrites it.
        val state = activity.state
        // A retry is started only if the sound was playing when the error arrived. If currentSound
        // is null, nothing retries.
        if (state == SoundPlayerActivity.PlayerState.PLAYING) {
            activity.currentSound?.let {
                activity.lifecycleScope.launch(
                    Dispatchers.IO,
                    block = PlaySoundCoroutine(activity, it)
                )
            }
        }
        // The state becomes PAUSE even when a retry was launched. Later states come back through
        // H.
        activity.setState(SoundPlayerActivity.PlayerState.PAUSE)
    }


    override fun A() {}
    override fun L(
        oldPosition: Int,
        newPosition: x_2.c_2,
        reason: x_2.c_2
    ) {
    }

    override fun Q(size: Int) {}
    override fun R() {}
    override fun U(trackGroups: List<*>) {}
    override fun V(
        bufferedPercent: Int,
        playbackPercent: Int
    ) {
    }

    override fun X(playWhenReady: d0_2) {}
    override fun a0(playerError: Boolean) {}
    override fun b(hh: h0_2) {}
    override fun b0(
        playWhenReady: Int,
        playbackState: Boolean
    ) {
    }

    override fun c0(reason: w_2) {}

    override fun e0(newTag: p_2, reason: Int) {}
    override fun f0(cause: v4.j_2) {}
    override fun g0(repeatMode: Int, shuffleMode: Boolean) {}
    override fun h(videoSize: x4b) {}
    override fun h0(trackGroups: r) {}
    override fun i() {}
    override fun i0(play: x_2.a_2) {}
    override fun j() {}
    override fun j0(
        isLoading: l_2
    ) {
    }

    override fun k(isLoading: Boolean) {}
    override fun k0(isMuted: Boolean) {}
    override fun p(currentPosition: s_2) {}
    override fun q(positionMs: Int) {}
}
