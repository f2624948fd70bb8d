/*
 * Exercises the sound list and the sound screen against a local SoundServer that serves generated
 * WAV data by name. A test puts a file in server.files and creates SoundPlayerActivity through
 * blockedScreen. It waits with awaitUri until SoundDownHelper has cached the download, then calls
 * handleStartPlayJob directly and inspects the player shared through PlaybackState.instance. That
 * player is process-wide, so each test that plays releases it and clears the shared reference at
 * the end. @After stops the server and deletes every SoundItem's cached file, so no test sees
 * another test's download.
 */
package com.android.module.sound

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.media3.common.Player
import org.robolectric.RuntimeEnvironment
import app.filter.AppSession
import app.sounddown.PlaybackState
import app.sounddown.SoundDownCoroutine
import app.sounddown.SoundDownHelper
import app.sounddown.SoundDownHelperTest
import app.sounddown.SoundItem
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import soundserver.SoundServer
import java.time.Duration
import heartrate.heartratemonitor.bloodpressure.R

@RunWith(RobolectricTestRunner::class)
class SoundPlayerActivityTest {
    /**
     * JUnit creates a new instance for each test, so each test starts its own server.
     */
    private val server = SoundServer().start()

    @After
    fun stop() {
        server.stop()
        // the sound cache outlives the test's files
        runBlocking { SoundItem.values().forEach { SoundDownHelper.getInstance().deleteSoundFile(it, RuntimeEnvironment.getApplication()) } }
    }

    @Test
    fun listShowsBothGroupsOfSounds() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = BetterSoundsListFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val list = host.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_sounds)
        // The adapter shows one row per SoundItem plus two other rows.
        assertEquals(2 + SoundItem.values().size, list.adapter!!.itemCount)
    }

    @Test
    fun signatureCheckStopsTheScreenAndBehindItTheDownloadedSoundPlays() {
        server.files["rain"] = SoundDownHelperTest.wav(80000)
        val activity = blockedScreen(screenIntent().putExtra("data", SoundItem.SOUND_1))
        // the download the screen asked for before its check
        runBlocking { activity.handleStartPlayJob(awaitUri(SoundItem.SOUND_1), SoundItem.SOUND_1, false) }
        val player = awaitReadyPlayer()
        assertEquals(Player.STATE_READY, player.playbackState)
        assertTrue(PlaybackState.instance.isPlaying)
        assertEquals(SoundPlayerActivity.PlayerState.PLAYING, activity.state)
        // Polls up to 40 times. Each round sleeps 50 ms of real time so the player's threads can
        // run, then advances the main looper 250 ms, until the playback position moves past zero.
        for (i in 0 until 40) {
            if (player.currentPosition > 0) break
            Thread.sleep(50); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        }
        assertTrue(player.currentPosition > 0)
        player.release()
        PlaybackState.instance.player = null
    }

    @Test
    fun switchingToAnotherSoundPlaysTheNewSound() {
        server.files["rain"] = SoundDownHelperTest.wav(80000)
        server.files["thunder"] = SoundDownHelperTest.wav(80000)
        val activity = blockedScreen(screenIntent().putExtra("data", SoundItem.SOUND_1))
        val rain = awaitUri(SoundItem.SOUND_1)
        // Downloads the second sound synchronously, with the activity as context, so its URI is
        // ready without polling.
        runBlocking { SoundDownCoroutine(SoundItem.SOUND_2, SoundDownHelper.getInstance(), activity).run() }
        val thunder = SoundDownHelper.getInstance().getSoundUri(SoundItem.SOUND_2)!!
        // Plays the first sound and then the second; the shared player's current item must be the
        // second URI.
        runBlocking { activity.handleStartPlayJob(rain, SoundItem.SOUND_1, false) }
        runBlocking { activity.handleStartPlayJob(thunder, SoundItem.SOUND_2, false) }
        val player = PlaybackState.instance.player!!
        assertEquals(thunder, player.currentMediaItem!!.localConfiguration!!.uri)
        player.release()
        PlaybackState.instance.player = null
    }

    @Test
    fun aScreenRestoredFromSavedStateShowsTheCachedSound() {
        server.files["rain"] = SoundDownHelperTest.wav(8000)
        // Removes the singleton helper's listener before this download, which uses the application
        // context.
        SoundDownHelper.getInstance().setListener(null)
        runBlocking { SoundDownCoroutine(SoundItem.SOUND_1, SoundDownHelper.getInstance(), RuntimeEnvironment.getApplication()).run() }
        // The sound is given only in the saved-state bundle, under the same "data" key; the intent
        // carries none, so the title must come from the restored state.
        val saved = Bundle().apply { putSerializable("data", SoundItem.SOUND_1) }
        val activity = blockedScreen(screenIntent(), saved)
        assertEquals(SoundItem.SOUND_1, activity.currentSound)
        assertEquals(SoundItem.SOUND_1.getTitle(activity), activity.binding.tvTitle.text.toString())
    }

    @Test
    fun stoppingWhileTheAppIsInTheBackgroundPausesThePlayer() {
        server.files["rain"] = SoundDownHelperTest.wav(80000)
        val activity = blockedScreen(screenIntent().putExtra("data", SoundItem.SOUND_1))
        runBlocking { activity.handleStartPlayJob(awaitUri(SoundItem.SOUND_1), SoundItem.SOUND_1, false) }
        val player = awaitReadyPlayer()
        assertEquals(SoundPlayerActivity.PlayerState.PLAYING, activity.state)
        // This global flag makes onStop take its background path. It is reset in finally so that a
        // failing call cannot leak it into later tests.
        AppSession.isInBackground = true
        try {
            // onStop is not public, so it is reached through reflection.
            SoundPlayerActivity::class.java.getDeclaredMethod("onStop").apply { isAccessible = true }.invoke(activity)
        } finally {
            AppSession.isInBackground = false
        }
        assertFalse(player.playWhenReady)
        player.release()
        PlaybackState.instance.player = null
    }

    @Test
    fun aReleasedScreenStopsPollingTheProgress() {
        server.files["rain"] = SoundDownHelperTest.wav(80000)
        val activity = blockedScreen(screenIntent().putExtra("data", SoundItem.SOUND_1))
        runBlocking { activity.handleStartPlayJob(awaitUri(SoundItem.SOUND_1), SoundItem.SOUND_1, false) }
        awaitReadyPlayer()
        activity.release()
        SoundPlayerActivity::class.java.getDeclaredMethod("onDestroy").apply { isAccessible = true }.invoke(activity)
        // Clears the timer text by hand. If a progress update were still posted, idling one second
        // of main-looper time would write the text again and the assertion would fail.
        activity.binding.tvTimer.text = ""
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("", activity.binding.tvTimer.text.toString())
    }

    private fun screenIntent() = Intent(RuntimeEnvironment.getApplication(), SoundPlayerActivity::class.java)

    /** Creates the screen; its signature check throws after onInitFromIntent ran. */
    private fun blockedScreen(intent: Intent, saved: Bundle? = null): SoundPlayerActivity {
        val controller = Robolectric.buildActivity(SoundPlayerActivity::class.java, intent)
        try {
            controller.create(saved)
            // Reached only if create returned normally.
            fail("the signature check let the screen start")
        } catch (e: SecurityException) {
        }
        // get() returns the activity instance even though create threw, so tests can drive it
        // directly.
        return controller.get()
    }

    private fun awaitUri(sound: SoundItem): Uri {
        // Polls up to 100 times, 50 ms apart and idling the main looper in between, for about 5 s
        // in all. assertNotNull fails the test if no URI ever appears.
        var uri = SoundDownHelper.getInstance().getSoundUri(sound)
        for (i in 0 until 100) {
            if (uri != null) break
            Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle()
            uri = SoundDownHelper.getInstance().getSoundUri(sound)
        }
        assertNotNull(uri)
        return uri!!
    }

    /** The shared player, once it is ready or after 5 s. */
    private fun awaitReadyPlayer(): Player {
        // Fails at once if no player has been set on the shared state. After the wait, the player
        // is returned whether or not it became ready, so callers assert its state themselves.
        val player = PlaybackState.instance.player!!
        for (i in 0 until 100) {
            if (player.playbackState == Player.STATE_READY) break
            Thread.sleep(50); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        return player
    }
}
