package sound

import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator
import data.MeasurePrefs

/** The heartbeat beep of the measure screen; plays only while [MeasurePrefs.soundOn]. */
class SoundPlayer private constructor(context: Context) {
    private var enabled = MeasurePrefs.soundOn
    private val tone: ToneGenerator? = runCatching { ToneGenerator(AudioManager.STREAM_MUSIC, 60) }.getOrNull()

    /** Takes up the sound setting again after it changed. */
    fun refresh() {
        enabled = MeasurePrefs.soundOn
        if (!enabled) tone?.stopTone()
    }

    fun play() {
        if (enabled) tone?.startTone(ToneGenerator.TONE_PROP_BEEP, 80)
    }

    companion object {
        @Volatile
        private var instance: SoundPlayer? = null

        @JvmStatic
        fun getInstance(context: Context): SoundPlayer =
            instance ?: synchronized(this) { instance ?: SoundPlayer(context.applicationContext).also { instance = it } }
    }
}
