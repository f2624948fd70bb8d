package app.sounddown

import a9.SoundItem
import c5.c0_2
import v4.x_2

/** Player wrapper used by the sound download module. */
class PlaybackState {
    var player: c0_2? = null
    var listener: x_2.b_2? = null
    var sound: SoundItem? = null

    val isEnded: Boolean
        get() = player?.p() == 4

    val isPlaying: Boolean
        get() = player?.let { p ->
            p.p() == 3 && p.j() && p.h() == 0
        } ?: false

    val position: Long
        get() = player?.currentPosition ?: 0L

    val duration: Long
        get() = player?.A() ?: 0L

    companion object {
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PlaybackState() }
        val instance: PlaybackState
            @Synchronized get() = lazyInstance.value
    }
}
