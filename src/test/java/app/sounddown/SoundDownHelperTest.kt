/*
 * Checks SoundDownHelper against a local SoundServer. A served sound is downloaded into the sound
 * folder and the listener is told of success. A sound the server lacks reports an error and leaves
 * no file. Deleting the stored file clears its Uri. Files are served by name from the server's
 * files map.
 */
package app.sounddown

import android.net.Uri
import org.robolectric.RuntimeEnvironment
import android.content.Context
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import soundserver.SoundServer

@RunWith(RobolectricTestRunner::class)
class SoundDownHelperTest {
    private val server = SoundServer().start()
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun stop() = server.stop()

    @Test
    fun downloadsAServedSoundIntoTheSoundFolderAndAMissingOneFails() = runBlocking {
        val wav = wav(8000)
        // Served as "rain", the id of SOUND_1, so the download below finds it.
        server.files["rain"] = wav
        val helper = SoundDownHelper.getInstance()
        assertEquals("http://127.0.0.1:${SoundServer.PORT}/rain", helper.getUrl(context, "rain"))

        val events = mutableListOf<String>()
        helper.setListener(object : SoundDownHelper.SoundDownListener {
            override fun onStart2(sound: SoundItem) { events.add("start ${sound.id}") }
            override fun onSuccess(sound: SoundItem, uri: Uri) { events.add("ok ${sound.id}") }
            override fun onError(sound: SoundItem) { events.add("error ${sound.id}") }
        })
        // SOUND_1's download fetches "rain", stores it as SOUND_1.wav and reports it to the
        // listener by the sound's id.
        SoundDownCoroutine(SoundItem.SOUND_1, helper, context).run()
        val stored = helper.getSoundFile(context, SoundItem.SOUND_1)
        assertEquals("SOUND_1.wav", stored.name)
        assertArrayEquals(wav, stored.readBytes())
        assertEquals(Uri.fromFile(stored), helper.getSoundUri(SoundItem.SOUND_1))

        // not served: 404, nothing stored
        SoundDownCoroutine(SoundItem.SOUND_2, helper, context).run()
        assertFalse(helper.getSoundFile(context, SoundItem.SOUND_2).exists())
        // The expected events hold no start entries, so onStart2 is not called on these runs.
        assertEquals(listOf("ok rain", "error thunder"), events)

        helper.deleteSoundFile(SoundItem.SOUND_1, context)
        assertFalse(stored.exists())
        assertNull(helper.getSoundUri(SoundItem.SOUND_1))
        // The helper is a shared instance, so the listener is cleared to keep it from reaching
        // later tests.
        helper.setListener(null)
    }

    companion object {
        /** A mono 16-bit PCM WAV of [samples] samples at 8 kHz (a quiet tone). */
        fun wav(samples: Int): ByteArray {
            // Two bytes per 16-bit sample, so 8000 samples give 16000 data bytes after the 44-byte
            // header.
            val data = samples * 2
            val b = java.nio.ByteBuffer.allocate(44 + data).order(java.nio.ByteOrder.LITTLE_ENDIAN)
            // The RIFF size is 36 plus the data length, i.e. the file size minus the 8 bytes of
            // RIFF id and size. Then come PCM format 1, one channel, 8000 Hz, 16000 bytes per
            // second, block align 2 and 16 bits.
            b.put("RIFF".toByteArray()).putInt(36 + data).put("WAVEfmt ".toByteArray()).putInt(16)
                .putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
                .put("data".toByteArray()).putInt(data)
            // A sine of i/4 scaled to amplitude 3000 stays well inside the 16-bit range.
            for (i in 0 until samples) b.putShort((Math.sin(i / 4.0) * 3000).toInt().toShort())
            return b.array()
        }
    }
}
