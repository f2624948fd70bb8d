package app.store

import app.sounddown.SoundDownHelper
import app.sounddown.SoundItem
import com.android.module.sound.SoundPlayerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Retries a sound after a player error: plays its stored file again, or downloads it anew. */
class PlaySoundCoroutine(val activity: SoundPlayerActivity, val sound: SoundItem) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val uri = SoundDownHelper.getInstance().getSoundUri(sound)
        withContext(Dispatchers.Main) {
            if (uri != null) activity.startPlayback(uri, sound, true) else activity.prepareSound()
        }
    }
}
