/*
 * Process-wide holder for one ExoPlayer, its listener and the current SoundItem, whose status is
 * read from the player. A null player reads as not ended, not playing and zero time.
 */
package app.sounddown

import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

/** Player wrapper used by the sound download module. */
class PlaybackState {
    var player: ExoPlayer? = null
    var listener: Player.Listener? = null
    var sound: SoundItem? = null

    val isEnded: Boolean
        get() = player?.playbackState == 4

    /**
     * True only when the player is ready (3), set to play and not suppressed (reason 0).
     */
    val isPlaying: Boolean
        get() = player?.let { p ->
            p.playbackState == 3 && p.playWhenReady && p.playbackSuppressionReason == 0
        } ?: false

    val position: Long
        get() = player?.currentPosition ?: 0L

    val duration: Long
        get() = player?.duration ?: 0L

    companion object {
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PlaybackState() }
        val instance: PlaybackState
            @Synchronized get() = lazyInstance.value
    }
}
