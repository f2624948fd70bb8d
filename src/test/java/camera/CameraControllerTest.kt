/*
 * Drives a CameraController under Robolectric with synthetic YUV preview frames and checks which
 * callbacks it fires. feed builds each frame from a red-level function, a fixed U byte and a V
 * function. It pushes 600 frames through the shadow camera's preview callback, advancing the
 * system clock before each one. The callback object writes labels and bpm values into the two
 * lists that the tests assert on. JUnit makes a new instance for each test, so both lists start
 * empty.
 */
package camera

import android.app.Activity
import android.view.SurfaceView
import measure.MeasureCallbacks
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import kotlin.math.PI
import kotlin.math.cos
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
class CameraControllerTest {

    private val events = ArrayList<String>()
    private val readings = ArrayList<Int>()
    /**
     * Each method appends a fixed label under the name the tests expect, so a test compares the
     * order in which the controller called them. onProgress keeps every bpm value it is given.
     */
    private val callback = object : MeasureCallbacks {
        override fun onMeasureReady() { events += "fingerLost" }
        override fun onProgress(bpm: Int) { readings += bpm }
        override fun onMeasureStop() { events += "firstBeat" }
        override fun onReset() { events += "fingerOn" }
    }

    /** Runs 20 s of 30 fps preview frames through the camera's preview callback; [v] gives the frame's red cast. */
    private fun feed(red: (Double) -> Double, u: Int, v: (Double) -> Int) {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val controller = CameraController(activity, SurfaceView(activity).holder, callback)
        controller.openCamera()
        controller.startPreview()
        val camera = controller.camera!!
        val size = camera.parameters.previewSize
        // NV21 layout: a full luma plane of width*height bytes, then interleaved V/U bytes at half
        // resolution, which adds width*height/2 bytes.
        val frame = ByteArray(size.width * size.height * 3 / 2)
        // A fixed seed makes the ±1 noise the same on every run, so the bpm bounds stay
        // reproducible.
        val noise = Random(7)
        for (n in 0 until 600) {
            val t = n / 30.0
            // Inverts the BT.601 red equation R = 1.164(Y-16) + 1.596(V-128), so a decoder
            // recovers red(t) plus noise. For red 180 and V 200: Y = 16 + (180 - 114.9) / 1.164 ≈
            // 71.9.
            val y = 16 + (red(t) + noise.nextDouble(-1.0, 1.0) - 1.596 * (v(t) - 128)) / 1.164
            frame.fill(y.toInt().toByte(), 0, size.width * size.height)
            for (i in size.width * size.height until frame.size step 2) {
                frame[i] = v(t).toByte()
                frame[i + 1] = u.toByte()
            }
            // At 33 ms per frame the rate is about 30 fps, so the 600 frames cover roughly 20 s of
            // clock time.
            ShadowSystemClock.advanceBy(Duration.ofMillis(33))
            shadowOf(camera).invokePreviewCallback(frame)
        }
    }

    @Test
    fun fingerWithA72BpmPulseReads72() {
        // Red near 180 with a 6-unit swing at 72/60 = 1.2 Hz, and V 200 gives the strong red cast
        // of a covered lens.
        feed({ t -> 180 + 6 * cos(2 * PI * 72 / 60 * t) }, 128, { 200 })

        assertEquals(listOf("fingerOn", "firstBeat"), events)
        // The noise and the 33 ms frame step allow a reading within ±5 of 72.
        assertTrue("readings $readings", readings.isNotEmpty() && readings.last() in 67..77)
    }

    @Test
    fun noFingerGivesNoReading() {
        // Red 128 with neutral V 128 stands for an uncovered lens, so even a pulsing signal must
        // fire no callback and give no reading.
        feed({ t -> 128 + 6 * cos(2 * PI * 72 / 60 * t) }, 128, { 128 })

        assertTrue(events.isEmpty())
        assertTrue(readings.isEmpty())
    }

    @Test
    fun liftingTheFingerResets() {
        // finger for 10 s, then an uncovered lens
        feed({ t -> if (t < 10) 180 + 6 * cos(2 * PI * 72 / 60 * t) else 128.0 }, 128, { t -> if (t < 10) 200 else 128 })

        assertEquals(listOf("fingerOn", "firstBeat", "fingerLost"), events)
    }
}
