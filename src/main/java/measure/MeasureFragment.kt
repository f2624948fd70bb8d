/*
 * Runs a pulse measurement page driven by the camera, using a small state machine held in
 * measureState. The states are 0 for the start screen, 1 for the finger-placement guide, 2 for the
 * measuring view, 3 for the running 15-second countdown, and 1024 while a cross-fade is still
 * playing. The MeasureCallbacks overrides (onReset, onMeasureReady, onProgress, onMeasureStop)
 * move between states through updateState, which swaps view groups, runs fades and logs one event
 * per step. During a cross-fade those callbacks only record the resumed flag, and the fade's end
 * replays the matching callback. A main-thread handler loop builds a heartbeat waveform from the
 * latest pulse, and resetUi stops it.
 */
package measure

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ScaleDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import androidx.activity.ComponentActivity
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.animation.doOnEnd
import androidx.core.view.updateLayoutParams
import base.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import camera.CameraController
import app.heartrate.model.HeartRateRepository
import com.lib.heartrate.feature.measure.result.HRResultActivity
import model.MeasureMode
import com.google.gson.internal.e_2
import common.ScreenUtils
import common.TextFormat
import data.MeasurePrefs
import databinding.FragmentHrMeasureBinding
import analytics.AnalyticsHub as EventCenter
import click.ClickBinder as ViewExt
import helper.CameraPermission
import helper.Tracker
import heartrate.heartratemonitor.bloodpressure.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import lang.LocaleHolder
import logging.Log2 as Logger
import kotlinx.coroutines.Dispatchers
import sound.SoundPlayer
import app.core.AppContextHolder as AppContext
import util.TextBitmap
import kotlin.math.max
import kotlin.math.min

class MeasureFragment :
    BaseFragment(), MeasureCallbacks {
    /**
     * Binds through requireView, so reading binding before the view exists or after it is
     * destroyed throws; methods that run late check isAlive first.
     */
    val binding: FragmentHrMeasureBinding by viewBinding { fragment: MeasureFragment ->
        FragmentHrMeasureBinding.bind(fragment.requireView())
    }
    /**
     * One-shot flags for states 1, 2 and 3, so each step's event is logged once per session;
     * entering state 0 clears all three.
     */
    var stepFlags = arrayOf(false, false, false)
    /**
     * Created on first use, after the view exists, because it needs the surface holder; this
     * fragment is passed in as the callback target.
     */
    val previewController: CameraController by lazy {
        CameraController(requireActivity(), binding.surfaceView.holder, this)
    }
    var soundEnabled = true
    /** Run when the measurement is over and the result screen is open. */
    var onFinish: (() -> Unit)? = null
    /**
     * Current state code (see updateState); -1 until the first transition, 1024 while a cross-fade
     * runs so that callbacks don't start a second transition.
     */
    private var measureState = -1
    /**
     * Sub-state that picks how a state is entered: 11 makes state 1 cross-fade from the measuring
     * views, and updateState returns early in state 3 when it is 31; -1 means none.
     */
    private var auxiliaryState = -1
    /**
     * Each cross-fade in updateState gives its AnimatorSet half of this, which AnimatorSet applies
     * to every child, so 250 ms per fade and 500 ms in all.
     */
    private val animDuration = 500L
    @JvmField val resetDuration = 500L
    /**
     * Set by onReset and cleared by onMeasureReady; when a cross-fade ends it decides whether the
     * opposite transition must be replayed, since callbacks arriving during state 1024 change
     * nothing else.
     */
    @JvmField var resumed = false

    // --- Progress anim / text ---
    private var progressStarted = false
    /**
     * Latest pulse from onProgress; the waveform loop reads it to size each beat.
     */
    @JvmField var progressValue = 0
    /** The pulse the measurement ended with. */
    @JvmField var finalProgress = 0
    /**
     * Becomes true 500 ms after each waveform tick, so onProgress starts writing numbers only once
     * the loop has run; resetUi sets it back to false.
     */
    private var textVisible = false
    private var pulseAnimator: ValueAnimator? = null
    private var blinkAnimator: ValueAnimator? = null
    private var countdownAnimator: ValueAnimator? = null

    /**
     * Waveform samples, trimmed to the newest 26 on every tick.
     */
    private val valueHistory = ArrayList<Float>()
    /**
     * Self-rescheduling loop: onMeasureStop sends the first message, each message queues the next
     * one 833 ms later, and only removeCallbacksAndMessages in resetUi ends it.
     */
    @JvmField val uiHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // appends one heartbeat shape to the waveform history
            val lastColorValue = valueHistory.lastOrNull() ?: 0f
            // Maps the pulse to a beat height that stays within 40..100, for example 60 gives 75 -
            // 15*10/35 ≈ 70.7, 90 gives 75 + 15/25*25 = 90, 160 gives 60/120*15 + 85 = 92.5, and
            // 260 gives 105, which is capped at 100.
            val diff: Float = when {
                progressValue == 75 -> 75f
                progressValue > 100 -> {
                    val out = (progressValue - 100f) / 120f * 0.15f * 100f + 85f
                    min(out, 100f)
                }
                progressValue > 75 -> {
                    75f + (progressValue - 75f) / 25f * 100f * 0.25f
                }
                else -> {
                    val out = 75f - (75f - progressValue) * 10f / 35f
                    // The 40 floor is only reached when progressValue is below -47.5.
                    max(out, 40f)
                }
            }

            if (lastColorValue == 0f) {
                (0..1).random()
            }

            // One beat is 13 samples: a flat run at 1, then 0, a spike up, the same spike down, 0,
            // and another flat run.
            valueHistory.addAll(
                listOf(
                    1f, 1f, 1f, 1f,

                    0f,
                    diff,
                    -diff,
                    0f,

                    1f, 1f, 1f, 1f, 1f
                )
            )
            (0..1).random()

            // Keeps two beats (26 samples), dropping the oldest first.
            while (valueHistory.size > 26) {
                valueHistory.removeAt(0)
            }

            // repeat after 833ms
            sendEmptyMessageDelayed(0, 833)

            // Posted on the same handler, so resetUi cancels it together with the pending ticks.
            postDelayed({ textVisible = true }, 500)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_hr_measure

    fun isAlive(): Boolean = isAdded && view != null

    /**
     * Reads the saved sound choice, forces the flash preference on with a matching icon, and hooks
     * the permission helper to the host activity.
     */
    override fun initData() {
        val s = MeasurePrefs.soundOn
        soundEnabled = s

        MeasurePrefs.setFlashOn(true)
        binding.ivFlash.setImageResource(R.drawable.icon_flash_on)

        CameraPermission.register(hostActivity() as ComponentActivity, true)
        // On a grant it only stores state 1 and changes no views.
        CameraPermission.callback = { param1, _ ->
            if (param1) {
                measureState = 1
            }
        }
    }

    override fun initView() {
        val b = binding
        // The back icon and the back text both post the same back event.
        ViewExt.onSingleClick(b.ivBack) {
            sendBackEvent()
        }
        // Draws the title as a bitmap, upper-cased for the current locale and fitted to a width of
        // 180dp.
        b.ivTitle.setImageBitmap(
            TextBitmap.create(
                getString(2131952282).uppercase(LocaleHolder.locale)
                ,
                this.resources.getDimensionPixelSize(R.dimen.dp_180)
            ) {
                this.color = Color.WHITE
                this.textSize = this@MeasureFragment.resources.getDimension(R.dimen.sp_36)
                typeface = ResourcesCompat.getFont(hostActivity(), R.font.rubik_bold)
            }
        )
        b.ivDescription.setImageBitmap(
            TextBitmap.create(
                TextFormat.format(
                    getString(2131952296)
                ),
                this.resources.getDimensionPixelSize(R.dimen.dp_170)
            ) {
                this.color = Color.WHITE
                this.textSize = this@MeasureFragment.resources.getDimension(R.dimen.sp_14)
                typeface = ResourcesCompat.getFont(hostActivity(), R.font.rubik_regular)
            }
        )
        // A selected icon means the flash is off: the preference and the torch both get the
        // negation of the new selection.
        ViewExt.onSingleClick(b.flashLayer) {
            b.ivFlash.isSelected = !b.ivFlash.isSelected
            MeasurePrefs.setFlashOn(!b.ivFlash.isSelected)
            previewController.setTorch(!b.ivFlash.isSelected)
        }
        // Saves the new sound choice, swaps the icon and tells the shared sound player to reload
        // its setting.
        ViewExt.onSingleClick(b.soundLayer) {
            soundEnabled = !soundEnabled
            MeasurePrefs.soundOn = soundEnabled
            b.ivSound.setImageResource(
                if (soundEnabled) R.drawable.icon_sound_on else R.drawable.icon_sound_off
            )
            SoundPlayer.getInstance(AppContext.get()).refresh()
        }
        ViewExt.onSingleClick(b.tvBack) {
            sendBackEvent()
        }
        // Remembers that start was pressed, then opens the camera or asks for the permission.
        ViewExt.onSingleClick(b.btnStart) {
            MeasurePrefs.startClicked = true
            checkCameraPermission()
        }

        // progress bar: background layer + foreground layer
        val background = GradientDrawable().apply {
            colors = intArrayOf(
                AppContext.get().resources.getColor(R.color.progress_bg),
                AppContext.get().resources.getColor(R.color.progress_bg)
            )
            cornerRadius = 25f
            setGradientCenter(0f, 0.75f)
            orientation = GradientDrawable.Orientation.LEFT_RIGHT
        }
        val fgDrawable = GradientDrawable().apply {
            colors = intArrayOf(
                AppContext.get().resources.getColor(R.color.progress_fg),
                AppContext.get().resources.getColor(R.color.progress_fg)
            )
            cornerRadius = 25f
            setGradientCenter(0f, 0.75f)
            orientation = GradientDrawable.Orientation.LEFT_RIGHT
        }
        // Gravity.LEFT with scaleWidth 1 and scaleHeight 0 clips the foreground only horizontally
        // from the left edge; at level 0 its width is 0, and at 10000 it has full width.
        val fgClip = ScaleDrawable(fgDrawable, Gravity.LEFT, 1f, 0f).apply { level = 10000 }

        // The standard background and progress ids let the ProgressBar find the layer it has to
        // scale when progress changes.
        val progressLayer = LayerDrawable(arrayOf(background, fgClip)).apply {
            setId(0, android.R.id.background)
            setId(1, android.R.id.progress)
        }

        b.progressBar.progressDrawable = progressLayer

        ViewExt.onSingleClick(b.layoutPermission.btnGrant) {
            CameraPermission.requestPermission()
        }

        // On small screens the finger guide is given a height of 220dp and a 5dp bottom margin so
        // it fits.
        if (ScreenUtils.isSmallScreen()) {
            b.fingerGuideView.updateLayoutParams<ConstraintLayout.LayoutParams> {
                height = resources.getDimensionPixelOffset(R.dimen.dp_220)
                bottomMargin = resources.getDimensionPixelOffset(R.dimen.dp_5)
            }
        }
    }

    /**
     * Clears resumed, then backs off one step: from measuring (2) it returns to finger placement
     * with the cross-fade (aux 11), and from the countdown (3) it rolls the progress back; in any
     * other state, including 1024, only the flag changes.
     */
    override fun onMeasureReady() {
        Logger.d("" + measureState)
        resumed = false
        when (measureState) {
            2 -> {
                updateState(1, 11)
            }

            3 -> {
                rollbackProgress()
            }
        }
    }

    /** The finger was lost while measuring: the progress and the pulse run back to 0, then the page waits for the finger. */
    fun rollbackProgress() {
        // The listeners are removed before cancel, because cancel also fires onAnimationEnd, which
        // would hide the accuracy text and notify the result listener as if the countdown had
        // finished.
        countdownAnimator?.removeAllListeners()
        countdownAnimator?.cancel()
        // Holds the transitional state while the 500 ms rollback animations run.
        measureState = 1024

        auxiliaryState = -1
        // progress bar -> 0
        val barAnim = ValueAnimator.ofInt(binding.progressBar.progress, 0).apply {
            interpolator = LinearInterpolator()
            duration = resetDuration
            addUpdateListener { v -> binding.progressBar.progress = v.animatedValue as Int }
            addListener(RollbackAnimatorListener(this@MeasureFragment))
        }
        barAnim.start()
        // Starts from the pulse now shown; blank or non-numeric text counts down from 0.
        val textEnd = binding.tvHeartRate.text.toString().toIntOrNull() ?: 0
        val textAnim = ValueAnimator.ofInt(textEnd, 0).apply {
            interpolator = LinearInterpolator()
            duration = resetDuration
            addUpdateListener { v -> binding.tvHeartRate.text = v.animatedValue.toString() }
            start()
        }
        binding.lottieHeartbeat
            .animate()
            .alpha(0f)
            .setDuration(resetDuration)
            .setListener(null)
            .start()
    }

    /**
     * The first call starts the 15 s countdown from 0 to 100, shows the accuracy text and moves to
     * state 3 while keeping auxiliaryState (the -100 sentinel). Later calls only store the pulse
     * and show it once textVisible is true.
     */
    override fun onProgress(progress: Int) {
        if (!progressStarted) {
            progressStarted = true
            binding.tvAccuracy.visibility = View.VISIBLE
            countdownAnimator =
                ValueAnimator.ofInt(0, 100).apply {
                    interpolator = LinearInterpolator()
                    duration = 15000L
                    addUpdateListener { v ->
                        binding.progressBar.progress = v.animatedValue as Int
                    }
                    doOnEnd {
                        binding.tvAccuracy.visibility = View.GONE
                    }
                    // Attached after doOnEnd, so on a natural finish the accuracy text is hidden
                    // before this listener runs.
                    addListener(ResultAnimatorListener(this@MeasureFragment))
                    start()
                }
            updateState(
                measureState = 3,
                auxiliaryState = -100
            )
        }
        progressValue = progress

        if (textVisible) {
            // hiện số
            binding.tvHeartRate.text = progress.toString()
            binding.tvHint.text =
                resources.getString(2131952028)
        }
    }

    /** The result step: the result screen opens in MEASURE mode with the measured pulse. */
    fun openResult() {
        // Builds the result record, overrides its bpm with finalProgress, opens the result screen
        // and then runs onFinish.
        val info = HeartRateRepository.createInfo(true).apply { bpm = finalProgress }
        HRResultActivity.start(requireActivity(), info, MeasureMode.MEASURE.value)
        onFinish?.invoke()
    }

    /** Stops the preview and releases the camera (after a short wait while [measuring]); the page goes back to its start. */
    @Suppress("UNCHECKED_CAST")
    fun stopMeasure(measuring: Boolean) {
        // The suspend work is a separate coroutine object run in the fragment's lifecycleScope, so
        // it is cancelled if the lifecycle is destroyed.
        lifecycleScope.launch(block = StopMeasureCoroutine(measuring, this, null) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * Returns the measuring UI to empty. It cancels the countdown without firing its end
     * listeners, stops the finger guide and heartbeat, and removes every pending waveform tick and
     * text reveal. It also clears progressStarted, so the next onProgress starts a fresh
     * countdown.
     */
    fun resetUi() {
        if (!isAlive()) return
        binding.tvHeartRate.text = e_2.l("", "")
        binding.progressBar.progress = 0

        binding.tvAccuracy.visibility = View.GONE
        binding.tvAccuracy.text = e_2.l("", "")
        countdownAnimator?.removeAllListeners()
        countdownAnimator?.cancel()
        binding.fingerGuideView.stopAnimations()
        binding.lottieHeartbeat.cancelAnimation()
        binding.lottieHeartbeat.progress = 0f
        uiHandler.removeCallbacksAndMessages(null)
        textVisible = false
        // cho lần countdown sau
        progressStarted = false
        progressValue = 0

        binding.tvHint.text = resources.getString(2131952027)
        valueHistory.clear()
    }

    /**
     * Shows the permission overlay when the camera isn't allowed and, once resumed, moves to idle;
     * with permission, the state is left as it is.
     */
    override fun onPageShown() {
        super.onPageShown()
        Logger.d("onSupportVisible: measureState = $measureState")
        val hi1 = CameraPermission.hasPermission(hostActivity())

        binding.layoutPermission.permissionContainer.visibility = if (hi1) View.GONE else View.VISIBLE
        lifecycleScope.launchWhenResumed {
            if (!hi1) {
                updateState(0, -1)
            }
        }
        // prevent screen lock
        runCatching {
            // Keeps the screen on while the page is shown; a failure is only logged.
            hostActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }.onFailure {
            Logger.e(it)
        }
    }

    /**
     * Sets resumed and moves from finger placement (1) to measuring (2); in state 1024 the flag is
     * kept for the end of the running cross-fade.
     */
    override fun onReset() {
        Logger.d("" + measureState)
        resumed = true
        if (measureState == 1) {
            updateState(
                2, -1
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Restores the flash preference to on, off the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            MeasurePrefs.setFlashOn(true)
        }
    }

    override fun onResume() {
        super.onResume()
        // permission was requested and not granted: leave the screen
        if (!CameraPermission.hasPermission(hostActivity())) {
            if (CameraPermission.requested) {
                hostActivity().finish()
            }
        }
        CameraPermission.requested = false
    }

    /**
     * Shows and plays the heartbeat and starts the waveform loop; each call sends one more message
     * to the handler.
     */
    override fun onMeasureStop() {
        if (isAlive()) {
            binding.lottieHeartbeat.playAnimation()
            binding.lottieHeartbeat.alpha = 1f
            uiHandler.sendEmptyMessage(0)
        }
    }

    /**
     * Stops the idle pulse and blink animations, stops the camera with no measuring wait, and lets
     * the screen lock again.
     */
    override fun onPause() {
        Logger.d(e_2.l("", ""))
        super.onPause()

        lifecycleScope.launch(Dispatchers.IO) {
            MeasurePrefs.setFlashOn(true)
        }

        // stop Lottie loop + pulse and blink animations
        binding.lottiePulse.removeAllAnimatorListeners()
        binding.lottiePulse.cancelAnimation()
        pulseAnimator?.cancel()
        blinkAnimator?.cancel()
        stopMeasure(false)

        // allow screen lock
        runCatching {
            hostActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }.onFailure {
            Logger.e(it)
        }
    }

    /**
     * Logs an event under the given name with a label made of the tag prefix and the measure
     * count, plus the device brand and model.
     */
    fun showAdPlacement(adPlacementName: String) {
        Tracker.logEvent(
            hostActivity(),
            adPlacementName,
            false,
            Tracker.getTagPrefix() + "_" + MeasurePrefs.measureCount,
            Build.BRAND + "_" + Build.MODEL
        )
    }

    private fun sendBackEvent() {
        EventCenter.getInstance().post(e_2.l("", ""), e_2.l("", ""))
    }

    /**
     * With permission it logs the click and action, enters finger placement and only then opens
     * the camera and starts the preview; without permission it asks, and the result arrives
     * through the permission callback or onResume.
     */
    fun checkCameraPermission() {
        if (CameraPermission.hasPermission(hostActivity())) {
            val logEventMap = Tracker
            logEventMap.logClick(hostActivity(), e_2.l("", ""))
            logEventMap.logAction(hostActivity(), e_2.l("", ""))

            updateState(measureState = 1, auxiliaryState = -1)

            previewController.openCamera()
            previewController.startPreview()
        } else {
            CameraPermission.requestPermission()
        }
    }

    /**
     * Outside idle the back press is consumed and turned into the back event; in state 0 it
     * returns false so the caller handles it.
     */
    fun onBackPressedSupport(): Boolean {
        if (measureState != 0) {
            sendBackEvent()
            return true
        }
        return false
    }

    /**
     * Stores both codes first and returns before touching views when the fragment has no view, so
     * a later call still sees the stored state. Each branch swaps the visible view group for its
     * state.
     */
    fun updateState(
        measureState: Int,
        auxiliaryState: Int
    ) {
        this@MeasureFragment.measureState = measureState
        // -100 keeps the current auxiliary state
        if (auxiliaryState != -100) {
            this@MeasureFragment.auxiliaryState = auxiliaryState
        }
        Logger.d("resetState: measureState = " + measureState + ", auxiliaryState = " + this@MeasureFragment.auxiliaryState)
        if (!isAlive()) return

        val b = binding
        when (measureState) {
            // Idle: clears the step flags and the measuring UI, then starts the hint blink that
            // runs without end.
            0 -> {
                // ---------- switch idle ----------
                stepFlags = arrayOf(false, false, false)
                resetUi()

                // The pulse bounce runs only when the permission overlay is hidden; each repeat of
                // the lottie restarts the 450 ms scale animation from 1 to 0.9 and back to 1.
                if (b.layoutPermission.permissionContainer.visibility != View.VISIBLE) {
                    // ---------- pulse lottie ----------
                    pulseAnimator =
                        ValueAnimator.ofFloat(1f, 0.9f, 1f).apply {
                            duration = 450
                            addUpdateListener {
                                val v = it.animatedValue as Float
                                b.lottiePulse.scaleX = v
                                b.lottiePulse.scaleY = v
                            }
                        }

                    b.lottiePulse.addAnimatorListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationRepeat(animation: Animator) {
                            pulseAnimator?.start()
                        }
                    })
                    b.lottiePulse.playAnimation()
                }

                blinkAnimator =
                    ValueAnimator.ofFloat(1f, 0f).apply {
                        duration = 1000
                        repeatMode = ValueAnimator.REVERSE
                        repeatCount = ValueAnimator.INFINITE
                        addUpdateListener {
                            val a1 = it.animatedValue as Float
                            b.tvHint.alpha = a1
                        }
                        start()
                    }

                b.groupPlaceFinger.visibility = View.GONE
                b.groupMeasuring.visibility = View.GONE
                b.groupStart.visibility = View.VISIBLE
            }

            // Finger placement: stops the idle pulse. With aux 11 it cross-fades from the
            // measuring views, fading the title, bar and tip out and then the finger views in;
            // otherwise the finger views are shown at once.
            1 -> {
                // ---------- switch to finger placement ----------
                resetUi()
                b.lottiePulse.removeAllAnimatorListeners()
                b.lottiePulse.cancelAnimation()
                pulseAnimator?.cancel()
                b.groupStart.visibility = View.GONE

                if (this@MeasureFragment.auxiliaryState == 11) {
                    // State 1024 blocks onReset from starting measuring mid-fade; when the fade
                    // ends the state becomes 1, and a resumed flag set meanwhile is replayed
                    // through onReset.
                    this@MeasureFragment.measureState = 1024

                    val anim = AnimatorSet().apply {
                        playSequentially(
                            ValueAnimator.ofFloat(1f, 0f).apply {
                                addUpdateListener {
                                    val a1 = it.animatedValue as Float
                                    b.measureTitleView.alpha = a1
                                    b.progressBar.alpha = a1
                                    b.progressTipView.alpha = a1
                                }
                            },
                            ValueAnimator.ofFloat(0f, 1f).apply {
                                addUpdateListener {
                                    val a1 = it.animatedValue as Float
                                    b.layoutFingerTip.alpha = a1
                                    b.fingerGuideView.alpha = a1
                                }
                            }
                        )
                        doOnEnd {
                            if (isAlive()) {
                                b.fingerGuideView.startAnimations()
                                b.groupMeasuring.visibility = View.GONE
                                b.groupPlaceFinger.visibility = View.VISIBLE
                                this@MeasureFragment.measureState = 1

                                if (resumed) {
                                    onReset()
                                }
                            }
                        }
                        duration = animDuration / 2
                        start()
                    }
                } else {
                    b.groupMeasuring.visibility = View.GONE
                    b.groupPlaceFinger.visibility = View.VISIBLE
                    b.layoutFingerTip.visibility = View.VISIBLE
                    b.layoutFingerTip.alpha = 1f
                    b.fingerGuideView.alpha = 1f
                    b.fingerGuideView.translationY = 0f
                    b.fingerGuideView.startAnimations()
                }

                // The count is increased before logging, so the first placement after a count of 4
                // logs the label ending in _5.
                if (!stepFlags[0]) {
                    stepFlags[0] = true

                    MeasurePrefs.measureCount++
                    showAdPlacement(
                        e_2.l("", "")
                    )
                }
            }

            // Measuring: the measuring group starts invisible, then the finger views fade out
            // before the title, bar and tip fade in, 250 ms each.
            2 -> {
                // ---------- switch to measuring ----------
                b.groupStart.visibility = View.GONE
                b.groupPlaceFinger.visibility = View.GONE
                b.groupMeasuring.visibility = View.VISIBLE
                this@MeasureFragment.measureState = 1024
                b.measureTitleView.alpha = 0f
                b.progressBar.alpha = 0f
                b.progressTipView.alpha = 0f
                val anim = AnimatorSet().apply {
                    playSequentially(
                        ValueAnimator.ofFloat(1f, 0f).apply {
                            addUpdateListener {
                                val a1 = it.animatedValue as Float
                                b.layoutFingerTip.alpha = a1
                                b.fingerGuideView.alpha = a1
                            }
                        },
                        ValueAnimator.ofFloat(0f, 1f).apply {
                            addUpdateListener {
                                val a1 = it.animatedValue as Float
                                b.measureTitleView.alpha = a1
                                b.progressBar.alpha = a1
                                b.progressTipView.alpha = a1
                            }
                        }
                    )
                    duration = animDuration / 2
                    // When the fade ends the state becomes 2; if resumed was cleared during the
                    // fade, onMeasureReady is replayed and leads straight back to placement.
                    doOnEnd {
                        if (isAlive()) {
                            b.fingerGuideView.stopAnimations()
                            this@MeasureFragment.measureState = 2

                            if (!resumed) {
                                onMeasureReady()
                            }
                        }
                    }
                    start()
                }
                if (!stepFlags[1]) {
                    stepFlags[1] = true
                    showAdPlacement(e_2.l("", ""))
                }
            }

            // Countdown running: after a 1 s delay the finger tip fades out over 500 ms and is
            // then removed from the layout.
            3 -> {
                if (this@MeasureFragment.auxiliaryState == 31) return
                // ---------- fade out the finger tip ----------
                val anim = ValueAnimator.ofFloat(1f, 0f).apply {
                    duration = animDuration
                    addUpdateListener {
                        b.layoutFingerTip.alpha = it.animatedValue as Float
                    }
                    doOnEnd {
                        if (isAlive()) {
                            binding.layoutFingerTip.visibility = View.GONE
                        }
                    }
                    startDelay = 1000L
                    start()
                }
                if (!stepFlags[2]) {
                    stepFlags[2] = true
                    showAdPlacement(e_2.l("", ""))
                }
            }
        }
    }

    companion object
}
