/*
 * Robolectric tests drive the heart-rate measure screen by pushing frames through its camera
 * preview callback. start() grants the camera permission, pauses the Choreographer, sets up
 * HRMeasureActivity and clicks its MeasureFragment's start button. feed() then reads that
 * fragment's open preview camera and steps the main looper before each frame, so timers and
 * progress views move in time with the frames. The tests check that a steady pulse opens the
 * result screen, that the flash toggle switches the torch and MeasurePrefs, and that losing the
 * finger resets the measurement.
 */
package measure

import android.Manifest
import android.hardware.Camera
import data.MeasurePrefs
import android.os.Looper
import android.view.View
import com.lib.heartrate.feature.HRMeasureActivity
import com.lib.heartrate.feature.measure.result.HRResultActivity
import heartrate.heartratemonitor.bloodpressure.R
import model.MeasureMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration
import kotlin.math.PI
import kotlin.math.cos

@RunWith(RobolectricTestRunner::class)
class MeasureFragmentTest {

    /** The measure screen with the camera allowed, started: the camera runs and waits for a finger. */
    private fun start(): MeasureFragment {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        ShadowChoreographer.setPaused(true) // animations run with the clock, not to their end at once
        val activity = Robolectric.buildActivity(HRMeasureActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.measure) as MeasureFragment
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the click guard's first 600 ms
        fragment.binding.btnStart.performClick()
        return fragment
    }

    /** [seconds] of 30 fps preview frames through the camera's preview callback; a finger gives a red frame pulsing at 72 bpm. */
    private fun feed(fragment: MeasureFragment, seconds: Int, finger: Boolean) {
        val camera = fragment.previewController.camera!!
        val size = camera.parameters.previewSize
        // A frame is a luma plane of width × height bytes followed by half as many chroma bytes;
        // for example, 640×480 gives 307200 + 153600 = 460800 bytes.
        val frame = ByteArray(size.width * size.height * 3 / 2)
        for (n in 0 until seconds * 30) {
            val t = n / 30.0
            val v = if (finger) 200 else 128
            // Red swings ±6 around 180 at 72/60 = 1.2 Hz, which is one beat every 25 frames at 30
            // fps; without a finger it stays flat at 128.
            val red = if (finger) 180 + 6 * cos(2 * PI * 72 / 60 * t) else 128.0
            // Luma comes from inverting R = 1.164(Y − 16) + 1.596(V − 128): red 186 with V 200
            // gives Y ≈ 16 + 71.1 / 1.164 ≈ 77, and red 128 with V 128 gives Y ≈ 125.
            frame.fill((16 + (red - 1.596 * (v - 128)) / 1.164).toInt().toByte(), 0, size.width * size.height)
            // Chroma alternates V then U, as in NV21, with V = 200 under a finger, 128 without,
            // and U always 128.
            for (i in size.width * size.height until frame.size step 2) {
                frame[i] = v.toByte()
                frame[i + 1] = 128.toByte()
            }
            // Each frame is preceded by 33 ms of looper time, so 30 frames cover about 990 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33))
            shadowOf(camera).invokePreviewCallback(frame)
        }
    }

    @Test
    fun aFingerForTheMeasuringTimeOpensTheResultWithThePulse() {
        val fragment = start()
        // 22 seconds of frames step about 21.8 s of looper time (660 × 33 ms).
        feed(fragment, 22, finger = true)

        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(HRResultActivity::class.java.name, started.component!!.className)
        assertEquals(MeasureMode.MEASURE.value, started.getIntExtra(HRResultActivity.KEY_MEASURE_MODE, -1))
        // The range allows ±5 bpm around the fed 72, and the message shows the measured value on
        // failure.
        assertTrue("bpm ${fragment.finalProgress}", fragment.finalProgress in 67..77)
        assertTrue(fragment.requireActivity().isFinishing)
    }

    @Test
    fun theFlashTogglePutsOutAndRelightsTheTorch() {
        val fragment = start()
        val camera = fragment.previewController.camera!!
        shadowOf(camera.parameters).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_TORCH, Camera.Parameters.FLASH_MODE_OFF)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        fragment.binding.flashLayer.performClick()
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.parameters.flashMode)
        assertFalse(MeasurePrefs.flashOn)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        fragment.binding.flashLayer.performClick()
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.parameters.flashMode)
    }

    @Test
    fun losingTheFingerWhileMeasuringResetsTheProgress() {
        val fragment = start()
        feed(fragment, 8, finger = true)
        val b = fragment.binding
        assertTrue(b.progressBar.progress > 0)

        feed(fragment, 5, finger = false)

        assertEquals(0, b.progressBar.progress)
        assertEquals("", b.tvHeartRate.text.toString())
        assertEquals(View.VISIBLE, b.groupPlaceFinger.visibility)
        assertEquals(View.GONE, b.groupMeasuring.visibility)
        feed(fragment, 15, finger = false)
        // 8 + 5 + 15 = 28 s of frames in all, more than the 22 s that opened the result above, and
        // still nothing was started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
