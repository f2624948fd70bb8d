/*
 * Turns the legacy camera's preview frames into a live pulse reading. openCamera must run before
 * startPreview, because each method returns at once while camera is null. startPreview registers
 * this object as the preview callback, so every frame goes through onPreviewFrame and
 * processFrame. processFrame decides, with a three-frame hysteresis, whether a finger covers the
 * lens, and feeds each finger frame's mean red to addSample. addSample finds beats and passes them
 * to onBeat, which works out the rate. The sample and beat lists are shared state for one finger
 * session, and they are cleared whenever the finger state changes and on each startPreview.
 */
package camera

import android.app.Activity
import android.hardware.Camera
import android.os.SystemClock
import android.util.Log
import android.view.SurfaceHolder
import data.MeasurePrefs
import measure.MeasureCallbacks
import kotlin.math.sqrt

/**
 * The measuring camera (legacy [Camera], preview on [holder], torch as [MeasurePrefs.flashOn]) and the photoplethysmography
 * on its preview frames: a finger on the lens shows as a red frame; its brightness falls at each
 * heartbeat, and the pulse is the number of beats over the time they span.
 * Reports to [callback]: finger on ([MeasureCallbacks.onReset]), first beat
 * ([MeasureCallbacks.onMeasureStop]), the pulse after each beat ([MeasureCallbacks.onProgress]),
 * finger lost ([MeasureCallbacks.onMeasureReady]).
 * Also named `PreviewController` by its callers.
 */
class CameraController(
    val activity: Activity,
    val holder: SurfaceHolder,
    val callback: MeasureCallbacks,
) : SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Null until openCamera succeeds.
     */
    @JvmField
    var camera: Camera? = null

    /**
     * Set only once startPreview has finished; cleared by stopPreview even when stopping threw.
     * onPreviewFrame drops every frame while it is false.
     */
    @JvmField
    var previewing = false

    /**
     * Taken from the camera parameters in startPreview; while either is 0, processFrame rejects
     * every frame.
     */
    private var previewWidth = 0
    private var previewHeight = 0

    // finger state
    private var fingerOn = false
    /**
     * Counts of consecutive frames with and without a finger; a frame of the other kind resets
     * each count to 0, so fingerOn flips only after FINGER_FRAMES (3) frames in a row.
     */
    private var fingerFrames = 0
    private var noFingerFrames = 0

    // samples of the current finger session
    private val times = ArrayList<Long>()
    /**
     * Parallel to times: values[i] is the mean red of the frame taken at times[i].
     */
    private val values = ArrayList<Double>()
    /**
     * Beat times within the last WINDOW_MILLIS.
     */
    private val beats = ArrayList<Long>()
    /**
     * True once the signal has risen above the threshold; a beat counts only when the signal then
     * drops below minus the threshold.
     */
    private var above = false
    /**
     * Zero means no beat yet in this session, so the first beat skips the minimum-gap check.
     */
    private var lastBeat = 0L

    /**
     * Registers for surface events so surfaceCreated can attach the display to an already open
     * camera.
     */
    init {
        holder.addCallback(this)
    }

    /**
     * Does nothing if a camera is already open. It picks the preview size with the smallest area
     * (176x144 wins over 640x480), so each frame holds the fewest bytes. On any exception it logs
     * and camera stays null.
     */
    fun openCamera() {
        if (camera != null) return
        try {
            val cam = Camera.open()
            val params = cam.parameters
            val sizes = params.supportedPreviewSizes
            val size = sizes?.minByOrNull { it.width * it.height }
            if (size != null) params.setPreviewSize(size.width, size.height)
            cam.parameters = params
            camera = cam
            // Called after camera is assigned, because setTorch returns while camera is null.
            setTorch(MeasurePrefs.flashOn)
        } catch (e: Exception) {
            Log.e(TAG, "openCamera", e)
        }
    }

    fun startPreview() {
        val cam = camera ?: return
        try {
            val size = cam.parameters.previewSize
            previewWidth = size.width
            previewHeight = size.height
            cam.setPreviewDisplay(holder)
            cam.setPreviewCallback(this)
            cam.startPreview()
            previewing = true
            // Every preview start begins with empty samples and no finger, so the finger has to be
            // detected again.
            resetSession()
            fingerOn = false
        } catch (e: Exception) {
            Log.e(TAG, "startPreview", e)
        }
    }

    fun stopPreview() {
        val cam = camera ?: return
        try {
            // The callback is detached before stopping, so no frame arrives after the preview is
            // down.
            cam.setPreviewCallback(null)
            cam.stopPreview()
        } catch (e: Exception) {
            Log.e(TAG, "stopPreview", e)
        }
        previewing = false
    }

    fun releaseCamera() {
        val cam = camera ?: return
        try {
            val params = cam.parameters
            // The torch is put out only when it is lit; errors are logged and not rethrown.
            if (params.flashMode == Camera.Parameters.FLASH_MODE_TORCH) {
                params.flashMode = Camera.Parameters.FLASH_MODE_OFF
                cam.parameters = params
            }
        } catch (e: Exception) {
            Log.e(TAG, "releaseCamera", e)
        }
    }

    /** Lights or puts out the torch of the open camera (the measure screen's flash toggle). */
    fun setTorch(on: Boolean) {
        val cam = camera ?: return
        try {
            val params = cam.parameters
            // Only on cameras that list torch mode; otherwise the parameters are left unchanged.
            if (params.supportedFlashModes?.contains(Camera.Parameters.FLASH_MODE_TORCH) == true) {
                params.flashMode = if (on) Camera.Parameters.FLASH_MODE_TORCH else Camera.Parameters.FLASH_MODE_OFF
                cam.parameters = params
            }
        } catch (e: Exception) {
            Log.e(TAG, "setTorch", e)
        }
    }

    /**
     * Re-attaches the display when the surface is created again while the camera is open.
     */
    override fun surfaceCreated(holder: SurfaceHolder) {
        val cam = camera ?: return
        try {
            cam.setPreviewDisplay(holder)
        } catch (e: Exception) {
            Log.e(TAG, "surfaceCreated", e)
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {}

    /**
     * elapsedRealtime is monotonic, so beat intervals do not jump when the wall clock changes.
     */
    override fun onPreviewFrame(data: ByteArray?, camera: Camera?) {
        if (data == null || !previewing) return
        processFrame(data, previewWidth, previewHeight, SystemClock.elapsedRealtime())
    }

    /** One NV21 preview frame taken at [timeMillis]. */
    fun processFrame(data: ByteArray, width: Int, height: Int, timeMillis: Long) {
        // An NV21 frame is width*height luma bytes followed by half as many chroma bytes, so
        // 176x144 needs 38016 bytes; shorter buffers are ignored.
        if (width <= 0 || height <= 0 || data.size < width * height * 3 / 2) return
        val (red, green) = averageRedGreen(data, width, height)
        // Red of at least 90 with green below 0.6 of red: red 150 with green 80 passes (80 < 90),
        // while red 150 with green 100 fails.
        val finger = red >= FINGER_MIN_RED && green < red * FINGER_MAX_GREEN_RATIO
        if (finger) {
            noFingerFrames = 0
            if (!fingerOn && ++fingerFrames >= FINGER_FRAMES) {
                fingerOn = true
                resetSession()
                callback.onReset()
            }
        } else {
            fingerFrames = 0
            if (fingerOn && ++noFingerFrames >= FINGER_FRAMES) {
                fingerOn = false
                resetSession()
                callback.onMeasureReady()
            }
        }
        // Only frames that show a finger while fingerOn is true are sampled; the frames counting
        // toward a lift are left out.
        if (fingerOn && finger) addSample(timeMillis, red)
    }

    private fun resetSession() {
        times.clear()
        values.clear()
        beats.clear()
        above = false
        lastBeat = 0L
    }

    private fun addSample(time: Long, red: Double) {
        times.add(time)
        values.add(red)
        // drop what is older than the window the beats are counted over
        while (times.size > 2 && time - times[0] > WINDOW_MILLIS) {
            times.removeAt(0)
            values.removeAt(0)
        }
        // Nothing is detected until 1.5 s of samples exist.
        if (time - times[0] < BASELINE_MILLIS) return
        // smoothed value minus the slow baseline
        var baseSum = 0.0
        var baseCount = 0
        var smoothSum = 0.0
        var smoothCount = 0
        // Walks from newest to oldest. The baseline is the mean over the last 1.5 s and the
        // smoothed value is the mean over the last 100 ms. The newest sample has age 0, so both
        // counts are at least 1.
        for (i in times.indices.reversed()) {
            val age = time - times[i]
            if (age > BASELINE_MILLIS) break
            baseSum += values[i]
            baseCount++
            if (age <= SMOOTH_MILLIS) {
                smoothSum += values[i]
                smoothCount++
            }
        }
        val baseline = baseSum / baseCount
        val signal = smoothSum / smoothCount - baseline
        var sq = 0.0
        // The times are in ascending order and the loop breaks at the first older sample, so the
        // last baseCount samples are exactly the ones summed.
        for (i in times.size - baseCount until times.size) {
            val d = values[i] - baseline
            sq += d * d
        }
        // 0.3 of the RMS deviation from the baseline, with a floor of 0.05: an RMS of 2.0 gives
        // 0.6.
        val threshold = maxOf(MIN_THRESHOLD, 0.3 * sqrt(sq / baseCount))
        if (signal > threshold) {
            above = true
        } else if (above && signal < -threshold) {
            // brightness fell: blood volume rose, one beat
            above = false
            // Beats closer than 270 ms are dropped, which caps the rate at about 60000/270, or 222
            // bpm.
            if (lastBeat == 0L || time - lastBeat >= MIN_BEAT_MILLIS) {
                onBeat(time)
            }
        }
    }

    private fun onBeat(time: Long) {
        lastBeat = time
        beats.add(time)
        // The beat list is trimmed to the window but keeps at least two beats.
        while (beats.size > 2 && time - beats[0] > WINDOW_MILLIS) beats.removeAt(0)
        if (beats.size == 1) {
            callback.onMeasureStop()
        }
        // The rate is intervals per span: beats at 0, 800 and 1600 ms give 60000*2/1600 = 75. The
        // span is never 0, because beats are at least 270 ms apart.
        if (beats.size >= MIN_BEATS) {
            val span = beats.last() - beats.first()
            val bpm = Math.round(60_000.0 * (beats.size - 1) / span).toInt()
            callback.onProgress(bpm)
        }
    }

    companion object {
        private const val TAG = "CameraController"
        private const val FINGER_MIN_RED = 90.0
        private const val FINGER_MAX_GREEN_RATIO = 0.6
        private const val FINGER_FRAMES = 3
        private const val WINDOW_MILLIS = 10_000L
        private const val BASELINE_MILLIS = 1_500L
        private const val SMOOTH_MILLIS = 100L
        private const val MIN_THRESHOLD = 0.05
        private const val MIN_BEAT_MILLIS = 270L
        private const val MIN_BEATS = 3

        /** Mean red and green of an NV21 frame, read on a grid of every 4th pixel. */
        fun averageRedGreen(data: ByteArray, width: Int, height: Int): Pair<Double, Double> {
            // Size of the luma plane; the interleaved chroma starts right after it.
            val frameSize = width * height
            var red = 0L
            var green = 0L
            var count = 0
            var j = 0
            // Only every 4th row and column is read: 176x144 gives 44*36 = 1584 samples.
            while (j < height) {
                // Each chroma row serves two luma rows, so row j uses chroma row j/2.
                val uvRow = frameSize + (j shr 1) * width
                var i = 0
                while (i < width) {
                    val y = (data[j * width + i].toInt() and 0xff) - 16
                    // Rounds i down to an even column; NV21 stores V then U for each pair of
                    // pixels.
                    val uvIndex = uvRow + (i and 1.inv())
                    val v = (data[uvIndex].toInt() and 0xff) - 128
                    val u = (data[uvIndex + 1].toInt() and 0xff) - 128
                    val y1192 = 1192 * maxOf(y, 0)
                    // The clamp to 0..262143 and then shr 10 give 0..255 per pixel.
                    val r = (y1192 + 1634 * v).coerceIn(0, 262143)
                    val g = (y1192 - 833 * v - 400 * u).coerceIn(0, 262143)
                    red += r shr 10
                    green += g shr 10
                    count++
                    i += 4
                }
                j += 4
            }
            return Pair(red.toDouble() / count, green.toDouble() / count)
        }
    }
}
