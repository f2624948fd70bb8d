package com.android.module.sound

import app.prefs.EventLogger
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import appstate.AppState
import bottomsheet.BaseActivity
import click.ClickBinder
import com.android.module.sound.databinding.ActivitySoundPlayerBinding
import com.bumptech.glide.Glide
import com.selredor.framework.view.AudioPlayerButton
import heartrate.heartratemonitor.bloodpressure.R
import imageload.BackgroundTarget
import integrity.SignatureVerifier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Log2
import security.SignatureGuard
import app.sounddown.PlaybackState
import app.sounddown.SoundDownHelper
import soundmodel.SoundItem
import app.ui.TextFitUtils
import app.ui.UiHelper
import app.bmi.util.BmiUtils
import java.util.Arrays
import java.util.Locale

class SoundPlayerActivity : BaseActivity(), SoundDownHelper.SoundDownListener {

    /**
     * Binds to the first child of the content view, so it is only valid after the layout has been
     * set as content.
     */
    private val binding: ActivitySoundPlayerBinding by androidx.appcompat.property.a_2 { activity: SoundPlayerActivity ->
        ActivitySoundPlayerBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
    }
    private var pendingJob: Job? = null
    private var isReady = false
    private var currentSound: SoundItem? = null
    private var startPosition = 0L
    private var state = PlayerState.PRE

    private val titleTextSize by lazy { resources.getDimension(R.dimen.sp_50) }
    /**
     * In right-to-left locales the previous and next icons are swapped. The click handlers are not
     * swapped.
     */
    private val showNavButtons by lazy {
        TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
    }

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Polls the shared player every 500 ms and reposts itself only while PLAYING. Any other state
     * ends the loop.
     */
    private val progressRunnable: Runnable = object : Runnable {
        override fun run() {
            val playbackState = PlaybackState.instance
            updateProgress(playbackState.position(), playbackState.duration())
            if (state == PlayerState.PLAYING) {
                mainHandler.postDelayed(this, 500L)
            }
        }
    }

    companion object {
        fun launch(
            activity: FragmentActivity,
            sound: SoundItem,
            from: String
        ) {
            val intent = Intent(activity, SoundPlayerActivity::class.java)
            intent.putExtra("data", sound)
            intent.putExtra("UPSTREAM_FROM", from)
            activity.startActivity(intent)
        }

        /**
         * Minutes are not padded and there is no hour field: 65000 ms gives "1:05" and 3600000 ms
         * gives "60:00".
         */
        private fun formatDuration(ms: Long): String {
            val min = (ms / 60000).toInt()
            val sec = ((ms % 60000) / 1000).toInt()
            return formatTime(sec, min)
        }

        private fun formatTime(sec: Int, min: Int): String {
            return if (sec < 10) "$min:0$sec" else "$min:$sec"
        }
    }

    private var resumeOnStart = false

    /**
     * Wraps at both ends. Previous from index 0 goes to the last item, and next from the last item
     * goes to 0 through the modulo.
     */
    private fun switchSound(activity: SoundPlayerActivity, next: Boolean) {
        val currentSound = activity.currentSound ?: return
        val sounds = SoundItem.values()
        val index = sounds.indexOf(currentSound)
        val nextIndex = if (next) index + 1 else index - 1
        activity.changeSound(sounds[if (nextIndex < 0) sounds.size - 1 else nextIndex % sounds.size], "button")
    }

    override fun hideContainer() {
        BmiUtils.setViewVisibility(binding.layoutContent, false)
    }

    fun changeSound(sound: SoundItem, from: String) {
        Log2.tag("SOUND").debug("Player sound change betterSound from: $from")
        binding.tvSoundName.text = getString(2131952303, sound.soundName)
        currentSound = sound
        prepareSound()
    }

    fun setState(state: PlayerState) {
        Log2.tag("SOUND").debug("Player sound state: ${state.name}")
        this.state = state
        when (state) {
            PlayerState.PRE, PlayerState.PAUSE -> {
                binding.btnPlay.setButtonState(AudioPlayerButton.State.IDLE)
                mainHandler.removeCallbacks(progressRunnable)
            }

            PlayerState.DOWNING -> {
                binding.btnPlay.setButtonState(AudioPlayerButton.State.LOADING)
                // Pauses the shared player so the previous sound stops while the new one
                // downloads.
                PlaybackState.instance.player?.pause()
            }

            PlayerState.PLAYING -> {
                binding.btnPlay.setButtonState(AudioPlayerButton.State.PLAYING)
                // Pending posts are removed before posting again, so repeated PLAYING calls keep a
                // single polling loop.
                mainHandler.removeCallbacks(progressRunnable)
                runCatching { mainHandler.removeCallbacks(progressRunnable) }.onFailure { Log2.error(it) }
                mainHandler.postDelayed(progressRunnable, 500)
            }

            PlayerState.STOP -> {
                binding.btnPlay.setButtonState(AudioPlayerButton.State.IDLE)
                mainHandler.removeCallbacks(progressRunnable)
                updateProgress(0L, 0L)
            }
        }
    }

    fun updateProgress(pos: Long, duration: Long) {
        // Unknown duration, or a download in progress, falls through to the placeholder branch,
        // which shows 0:00 elapsed and "10:00" for both total and timer.
        if (duration > 0 && state != PlayerState.DOWNING) {
            // A position past the end counts as finished, so the player drops to STOP and the bar
            // is reset.
            if (pos > duration) {
                setState(PlayerState.STOP)
                return
            }
            binding.soundProgress.setMaxValue(duration.toInt())
            binding.soundProgress.setProgress(pos.toInt())
            binding.tvTotalTime.text = formatDuration(duration)
            val time = binding.tvPlayerTime
            val timer = binding.tvTimer
            // Worked example: pos 125000 ms gives m 2, s 5, so the elapsed time reads "2:05" and
            // the timer reads 7:55 (9-2, 60-5). On a whole minute, pos 120000 reads 8:00 (10-2).
            val m = (pos / 60000).toInt()
            val s = ((pos % 60000) / 1000).toInt()
            time.text = formatTime(s, m)
            // The timer counts down from ten minutes.
            if (s == 0) {
                timer.text = formatTime(0, 10 - m)
            } else {
                timer.text = formatTime(60 - s, 9 - m)
            }
        } else {
            binding.soundProgress.setMaxValue(100)
            binding.soundProgress.setProgress(0)
            val time = formatDuration(600000)
            binding.tvTimer.text = time
            binding.tvTotalTime.text = time
            binding.tvPlayerTime.text = formatDuration(0)
        }
    }

    /**
     * Clears the process-wide PlaybackState so no later screen reuses the released player or keeps
     * a listener on this activity.
     */
    fun release() {
        val state = PlaybackState.instance
        state.player?.release()
        state.listener = null
        state.source = null
        PlaybackState.instance.player = null
        pendingJob?.cancel(null)
        finish()
    }

    fun prepareSound() {
        val d = currentSound ?: return
        bindSoundInfo(d)
        updateProgress(0L, 0L)
        setState(PlayerState.DOWNING)
        // The download runs off the main thread. Its results come back through the
        // SoundDownListener callbacks, which switch to the UI thread.
        lifecycleScope.launch(Dispatchers.IO) {
            SoundDownHelper.instance.downloadSound(d, this@SoundPlayerActivity)
        }
    }

    fun bindSoundInfo(d: SoundItem) {
        binding.tvTitle.text = d.getTitle(this)
        binding.tvDescription.text = resources.getString(
            when (d.ordinal) {
                0 -> 2131952270
                1 -> 2131952273
                2 -> 2131952261
                3 -> 2131952274
                4 -> 2131952272
                5 -> 2131952279
                6 -> 2131952278
                7 -> 2131952259
                8 -> 2131952260
                9 -> 2131952257
                10 -> 2131952277
                11 -> 2131952254
                12 -> 2131952255
                13 -> 2131952276
                else -> throw NoWhenBranchMatchedException()
            }
        )
        val helper = SoundDownHelper.instance
        Glide.with(this).load(helper.getCoverUrl(this, d)).placeholder(R.drawable.icon_placeholder_sound).into(binding.ivSoundCover)
        Glide.with(this).load(helper.getBackgroundUrl(this, d)).into(object :
            BackgroundTarget<ConstraintLayout, Drawable>(binding.layoutContent) {
            // With no background image, the timer and mask are hidden and the placeholder
            // background is used instead.
            override fun onFailed(drawable: Drawable?) {
                view.background = null
                view.setBackgroundResource(R.drawable.img_placeholder_sound_bg)
                binding.tvTimer.visibility = View.GONE
                binding.viewMask.visibility = View.GONE
            }

            override fun onLoaded(o: Any) {
                view.background = o as Drawable
                binding.tvTimer.visibility = View.VISIBLE
                val ordinal = d.ordinal
                // The mask is shown only for these ordinals, and only when the background image
                // loaded.
                binding.viewMask.visibility = if (ordinal == 5 || ordinal == 6 || ordinal == 7 || ordinal == 8 || ordinal == 10) View.VISIBLE else View.GONE
            }
        })

        // Posted so the cover has been laid out and its width is known.
        binding.ivSoundCover.post { adjustTitleWidth(binding.ivSoundCover.width) }
    }

    fun resetSound(sound: SoundItem, from: String) {
        // A cached sound is rewound in place without downloading again. Otherwise it goes through
        // the full changeSound path.
        if (SoundDownHelper.instance.getCachedUri(sound) != null) {
            PlaybackState.instance.player?.pause()
            setState(PlayerState.PAUSE)
            PlaybackState.instance.player?.seekTo(0L)
            updateProgress(0L, 0L)
            Log2.tag("SOUND").debug("Player sound change betterSound from: $from")
        } else {
            changeSound(sound, from)
        }
    }

    fun startPlayback(c: Uri, d: SoundItem, autoPlay: Boolean) {
        // The inner block runs only while the activity is at least STARTED. If the screen is
        // stopped, playback waits until it starts again.
        lifecycleScope.launch {
            delay(150)
            lifecycleScope.launchWhenStarted {
                currentSound = d
                PlaybackState.instance.play(this@SoundPlayerActivity, c, d, autoPlay)
                setState(PlayerState.PLAYING)
            }
        }
    }

    /**
     * Despite the name, this resizes tvTimer. It matches the cover width and fits the text size to
     * "10:00", the largest value the timer shows.
     */
    fun adjustTitleWidth(width: Int) {
        val title = binding.tvTimer
        title.layoutParams = title.layoutParams.apply { this.width = width }
        val targetWidth = width - resources.getDimensionPixelSize(R.dimen.dp_31)
        val paint = title.paint
        val textSize = targetWidth.let {
            TextFitUtils.fitTextSize(
                paint,
                titleTextSize,
                formatDuration(600000),
                it,
                -1,
                UiHelper.dpToPx(22),
                1,
            )
        }
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }

    override fun onDownloadFailed(betterSound: SoundItem) {
        runOnUiThread {
            // Results for a sound that is no longer current are dropped, for example after the
            // user switched sounds during a download.
            if (betterSound == currentSound) {
                setState(PlayerState.PRE)
            }
        }
    }

    override fun onDownloadSuccess(betterSound: SoundItem, uri: Uri) {
        runOnUiThread {
            if (betterSound == currentSound) {
                startPlayback(uri, betterSound, false)
            }
        }
    }

    override fun onDownloadStart(betterSound: SoundItem) {
        runOnUiThread {
            if (betterSound == currentSound) {
                setState(PlayerState.DOWNING)
            }
        }
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        super.onBackPressed()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            release()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        pendingJob?.cancel(null)
        val helper = SoundDownHelper.instance
        // Only detaches the listener if it is still this activity, so a newer instance that
        // registered is not cut off.
        if (helper.listener == this) {
            helper.listener = null
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // "data" is read back as the restored sound in onInitFromIntent.
        outState.putSerializable("data", currentSound)
        outState.putSerializable("OPERATION", state)
        PlaybackState.instance.player?.let { mExoPlayer -> outState.putLong("subData", mExoPlayer.currentPosition) }
    }

    override fun onStart() {
        super.onStart()
        if (resumeOnStart && state == PlayerState.PAUSE) {
            val sound = currentSound
            if (sound != null) {
                val uri = SoundDownHelper.instance.getCachedUri(sound)
                if (uri != null) {
                    startPlayback(uri, sound, state == PlayerState.STOP)
                } else {
                    prepareSound()
                }
            }
        }
        // Cleared on every start, so a resume request is used at most once.
        resumeOnStart = false
    }

    override fun onStop() {
        super.onStop()
        // Only pauses when the whole app went to the background, and then marks the screen to
        // resume on the next start.
        if (state == PlayerState.PLAYING) {
            if (AppState.isInBackground) {
                resumeOnStart = true
                setState(PlayerState.PAUSE)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_sound_player

    override fun onInitFromIntent(bundle: Bundle?) {
        SoundDownHelper.instance.registerListener(this)
        val history = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) bundle?.getSerializable("data", SoundItem::class.java) else (bundle?.getSerializable("data") as SoundItem?)
        val serializableExtra = intent.getSerializableExtra("data")
        var from = intent.getStringExtra("UPSTREAM_FROM") ?: ""
        serializableExtra?.let { data ->
            if (data is SoundItem) {
                val state = PlaybackState.instance
                val playingSound = state.currentSound()
                // A sound already playing takes priority over the requested one. The screen
                // attaches to it instead of loading the extra.
                if (playingSound != null && state.isPlaying()) {
                    val uri = SoundDownHelper.instance.getCachedUri(playingSound)
                    startPosition = state.position()
                    if (uri != null) {
                        binding.tvSoundName.text = getString(2131952303, playingSound.soundName)
                        currentSound = playingSound
                        bindSoundInfo(playingSound)
                        // Progress is restored only once playback is past the first second.
                        if (startPosition > 1000) {
                            updateProgress(startPosition, state.duration())
                        }
                        startPlayback(uri, playingSound, false)
                    } else {
                        changeSound(data, from.plus(" - no uri"))
                    }
                } else if (playingSound != null && playingSound == data && state.isEnded()) {
                    resetSound(data, from.plus(" - end"))
                } else if (history != null && history == data && !state.isPlaying()) {
                    resetSound(data, from.plus(" - i-sit"))
                } else {
                    changeSound(data, from)
                }
            } else {
                finish()
            }
        }
        // Without an intent extra, the screen can only come from saved state. If there is none, it
        // closes.
        if (serializableExtra == null && history != null) {
            resetSound(history, from.plus(" - i-sit"))
        } else if (serializableExtra == null) {
            finish()
        }
    }

    override fun checkIntegrityAndTrack() {
        // Compare a part of the app signature with the expected value, either fully or a random prefix.
        try {
            val signature = SignatureVerifier.getSignature(this).substring(745, 776)
            val actual = signature.toByteArray(Charsets.UTF_8)
            val expected = "3c7230cde8809994f62c232f3cf8207".toByteArray(Charsets.UTF_8)
            if (System.currentTimeMillis() % 2 == 0L) {
                val end = SignatureVerifier.random.nextInt(0, actual.size / 2)
                var matched = true
                for (i in 0..end) {
                    if (actual[i] != expected[i]) {
                        matched = false
                        break
                    }
                }
                if (!matched) {
                    SignatureVerifier.fail()
                }
            } else if (!Arrays.equals(expected, actual)) {
                SignatureVerifier.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SignatureVerifier.fail()
        }
        try {
            val signature = SignatureGuard.getSignature(this).substring(1200, 1231)
            val actual = signature.toByteArray(Charsets.UTF_8)
            val expected = "445e7705e60513297f016dc17b2ffac".toByteArray(Charsets.UTF_8)
            if (System.currentTimeMillis() % 2 == 0L) {
                val end = SignatureGuard.random.nextInt(0, actual.size / 2)
                var matched = true
                for (i in 0..end) {
                    if (actual[i] != expected[i]) {
                        matched = false
                        break
                    }
                }
                if (!matched) {
                    SignatureGuard.fail()
                }
            } else if (!Arrays.equals(expected, actual)) {
                SignatureGuard.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SignatureGuard.fail()
        }
        EventLogger.logEventWithParams(applicationContext, "soundplay_show")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    release()
                }
            })
        }
        ClickBinder.onClick(binding.ivBack) {
            release()
        }
        binding.soundProgress.setDrawPlayingFrame(false)
        if (UiHelper.isSmallScreen()) {
            binding.tvTitle.layoutParams = (binding.tvTitle.layoutParams as ViewGroup.MarginLayoutParams).apply {
                bottomMargin = resources.getDimensionPixelSize(R.dimen.dp_18)
            }
        }

        ClickBinder.onClick(binding.btnPlay) {
            // Taps are ignored while loading. A DOWNING state with a different button state also
            // does nothing (else branch).
            if (binding.btnPlay.buttonState == AudioPlayerButton.State.LOADING) {
                return@onClick
            }
            when (state) {
                PlayerState.PRE -> prepareSound()
                PlayerState.PLAYING -> {
                    PlaybackState.instance.player?.pause()
                    setState(PlayerState.PAUSE)
                }

                PlayerState.PAUSE, PlayerState.STOP -> {
                    val sound = currentSound ?: return@onClick
                    val uri = SoundDownHelper.instance.getCachedUri(sound)
                    if (uri != null) {
                        // Playback starting from STOP passes true as the autoPlay argument.
                        // Playback starting from PAUSE passes false.
                        startPlayback(uri, sound, state == PlayerState.STOP)
                    } else {
                        prepareSound()
                    }
                }

                else -> {

                }
            }
        }

        if (showNavButtons) {
            binding.ivPrevious.setImageResource(R.drawable.ic_sound_player_next)
            binding.ivNext.setImageResource(R.drawable.ic_sound_player_previous)
        }
        // Throttled to one switch per second, so rapid taps don't start overlapping downloads.
        ClickBinder.onClickThrottled(binding.ivPrevious, 1000) {
            switchSound(this@SoundPlayerActivity, false)
        }
        ClickBinder.onClickThrottled(binding.ivNext, 1000) {
            switchSound(this@SoundPlayerActivity, true)
        }
        binding.tvSoundName.visibility = View.GONE
    }

    enum class PlayerState {
        PRE,
        DOWNING,
        PLAYING,
        PAUSE,
        STOP
    }
}
