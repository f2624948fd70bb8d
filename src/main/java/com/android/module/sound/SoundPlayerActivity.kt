/*
 * Plays one sound chosen from the SoundItem values in a full-screen player. The intent or the
 * saved bundle picks the sound, SoundDownHelper fetches it on an IO coroutine with this activity
 * registered as its listener, and startPlayback hands the resulting Uri to an ExoPlayer kept in
 * the shared PlaybackState.instance. The state field drives the play button and a half-second
 * progress runnable that reads position and duration from PlaybackState, while handleStartPlayJob
 * runs a separate one-second ticker. Because the player lives in PlaybackState and not in the
 * activity, release() clears it there before finishing; onDestroy only stops timers and detaches
 * the listener.
 */
package com.android.module.sound

import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import com.selredor.framework.view.AudioPlayerButton
import databinding.SoundPlayerBinding
import heartrate.heartratemonitor.bloodpressure.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.sounddown.PlaybackState
import app.sounddown.SoundItem
import app.util.AppUtils
import app.bmi.util.ViewFinder
import app.prefs.EventLogger
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentActivity
import app.filter.AppSession
import bottomsheet.BaseActivity
import by.kirich1409.viewbindingdelegate.viewBinding
import click.ClickBinder
import com.android.module.sound.databinding.ActivitySoundPlayerBinding
import com.bumptech.glide.Glide
import imageload.BackgroundTarget
import security.SignatureChecker
import kotlinx.coroutines.Job
import logging.Log2
import app.sounddown.SoundDownHelper
import app.ui.TextFitUtils
import app.ui.UiHelper
import java.util.Arrays
import java.util.Locale
import app.sounddown.SoundDownCoroutine

/**
 * Each call builds a new Handler bound to the main looper.
 */
internal val mainHandlerProvider: () -> Handler = { Handler(Looper.getMainLooper()) }

internal val appInstanceProvider = { AppUtils.getAppContext() }

// Binds the player layout's views, failing on the first one that is missing.
internal val soundPlayerBindingProvider: (ComponentActivity) -> SoundPlayerBinding = bind@{ activity ->
    val rootView = ViewFinder.findRootView(activity)
    // id always holds the view looked up last, so when any lookup returns null, control falls out
    // of the nested ifs to the throw below with that view's ID.
    var id = R.id.audio_player_progress_view
    val progressView = ViewFinder.findChildViewById(R.id.audio_player_progress_view, rootView) as SoundProgressView?
    if (progressView != null) {
        id = R.id.btn_audio_player
        val playerButton = ViewFinder.findChildViewById(R.id.btn_audio_player, rootView) as AudioPlayerButton?
        if (playerButton != null) {
            // The root is cast to ConstraintLayout without a check, so a root of another type
            // throws ClassCastException instead of the missing-view error.
            val rootLayout = rootView as ConstraintLayout
            id = R.id.guidelineBottom
            // The bottom guideline is only checked for presence; it is not passed into the
            // binding.
            if ((ViewFinder.findChildViewById(R.id.guidelineBottom, rootView) as Guideline?) != null) {
                id = R.id.iv_back
                val ivBack = ViewFinder.findChildViewById(R.id.iv_back, rootView) as AppCompatImageView?
                if (ivBack != null) {
                    id = R.id.iv_next
                    val ivNext = ViewFinder.findChildViewById(R.id.iv_next, rootView) as AppCompatImageView?
                    if (ivNext != null) {
                        id = R.id.iv_previous
                        val ivPrevious = ViewFinder.findChildViewById(R.id.iv_previous, rootView) as AppCompatImageView?
                        if (ivPrevious != null) {
                            id = R.id.iv_sound
                            val ivSound = ViewFinder.findChildViewById(R.id.iv_sound, rootView) as AppCompatImageView?
                            if (ivSound != null) {
                                id = R.id.tv_all_time
                                val tvAllTime = ViewFinder.findChildViewById(R.id.tv_all_time, rootView) as AppCompatTextView?
                                if (tvAllTime != null) {
                                    id = R.id.tv_des
                                    val tvDes = ViewFinder.findChildViewById(R.id.tv_des, rootView) as AppCompatTextView?
                                    if (tvDes != null) {
                                        id = R.id.tv_player_time
                                        val tvPlayerTime = ViewFinder.findChildViewById(R.id.tv_player_time, rootView) as AppCompatTextView?
                                        if (tvPlayerTime != null) {
                                            id = R.id.tvTest
                                            val tvTest = ViewFinder.findChildViewById(R.id.tvTest, rootView) as AppCompatTextView?
                                            if (tvTest != null) {
                                                id = R.id.tv_timer
                                                val tvTimer = ViewFinder.findChildViewById(R.id.tv_timer, rootView) as AppCompatTextView?
                                                if (tvTimer != null) {
                                                    id = R.id.tv_title
                                                    val tvTitle = ViewFinder.findChildViewById(R.id.tv_title, rootView) as AppCompatTextView?
                                                    if (tvTitle != null) {
                                                        id = R.id.v_frame
                                                        val vFrame = ViewFinder.findChildViewById(R.id.v_frame, rootView) as AppCompatImageView?
                                                        if (vFrame != null) {
                                                            return@bind SoundPlayerBinding(
                                                                progressView, playerButton, rootLayout, ivBack,
                                                                ivNext, ivPrevious, ivSound, tvAllTime, tvDes,
                                                                tvPlayerTime, tvTest, tvTimer, tvTitle, vFrame
                                                            )
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    // For example, if iv_next is absent, id still holds R.id.iv_next here and the message names
    // that resource.
    val resourceName = rootView.resources.getResourceName(id)
    throw NullPointerException("Missing required view with ID: $resourceName")
}

/**
 * Also acts as the download listener: onStart2, onSuccess and onError each move to the UI thread
 * and drop results for any sound other than currentSound, so a late download of a sound the user
 * has left does not take over the player.
 */
class SoundPlayerActivity : BaseActivity(), SoundDownHelper.SoundDownListener {

    /**
     * Binds to the first child of the content frame, which is the view inflated from getLayoutId.
     */
    val binding: ActivitySoundPlayerBinding by viewBinding { activity: SoundPlayerActivity ->
        ActivitySoundPlayerBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
    }
    /**
     * Ticker job started by handleStartPlayJob; cancelled before each restart, in release and in
     * onDestroy.
     */
    var pendingJob: Job? = null
    /**
     * Set true by handleStartPlayJob; the ticker only writes the time text while it is true.
     */
    var isReady = false
    var currentSound: SoundItem? = null
    /**
     * Position in ms to resume from on the next handleStartPlayJob. It is copied from the shared
     * playback state when the screen opens on a sound that is already playing, and reset to 0
     * after each start.
     */
    var startPosition = 0L
    /**
     * Only setState writes it, so every change also updates the button and the progress runnable.
     */
    var state = PlayerState.PRE
        private set

    /**
     * Starting text size for the fit computation in adjustTitleWidth.
     */
    private val titleTextSize by lazy { resources.getDimension(R.dimen.sp_50) }
    /**
     * True in right-to-left locales; used to swap the previous and next icons.
     */
    private val showNavButtons by lazy {
        TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
    }

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Reposts itself every 500 ms only while state is PLAYING, so leaving PLAYING ends the loop
     * after at most one more tick. setState also removes it directly for every state except
     * DOWNING.
     */
    private val progressRunnable: Runnable = object : Runnable {
        override fun run() {
            val playbackState = PlaybackState.instance
            updateProgress(playbackState.position, playbackState.duration)
            if (state == PlayerState.PLAYING) {
                mainHandler.postDelayed(this, 500L)
            }
        }
    }

    companion object {
        /**
         * The extras use the same "data" key that onSaveInstanceState writes, so onInitFromIntent
         * reads the intent and the bundle with one key.
         */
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
         * Splits ms into whole minutes and leftover seconds, e.g. 125000 ms gives 2 and 5,
         * formatted as 2:05.
         */
        private fun formatDuration(ms: Long): String {
            val min = (ms / 60000).toInt()
            val sec = ((ms % 60000) / 1000).toInt()
            return formatTime(sec, min)
        }

        private fun formatTime(sec: Int, min: Int): String {
            // Only seconds are zero-padded; minutes are not, so 600000 ms formats as 10:00.
            return if (sec < 10) "$min:0$sec" else "$min:$sec"
        }
    }

    /**
     * Set by onStop when playback was paused because the app went to the background; onStart reads
     * it to resume and then clears it.
     */
    private var resumeOnStart = false

    /**
     * Wraps around the enum order. From the last item, next reaches index 0 through the modulo.
     * From the first item, previous gives -1, which maps to the last index.
     */
    private fun switchSound(activity: SoundPlayerActivity, next: Boolean) {
        val currentSound = activity.currentSound ?: return
        val sounds = SoundItem.values()
        val index = sounds.indexOf(currentSound)
        val nextIndex = if (next) index + 1 else index - 1
        activity.changeSound(sounds[if (nextIndex < 0) sounds.size - 1 else nextIndex % sounds.size], "button")
    }

    fun hideContainer() {
        binding.layoutContent.visibility = View.GONE
    }

    /**
     * Shows the name, makes sound current and always starts a fresh fetch-and-play through
     * prepareSound; unlike resetSound it does not look for an existing Uri first.
     */
    fun changeSound(sound: SoundItem, from: String) {
        Log2.tag("SOUND").debug("Player sound change betterSound from: $from")
        // The numeric argument is passed to getString as a string resource ID, formatted with the
        // sound name.
        binding.tvSoundName.text = getString(2131952303, sound.soundName)
        currentSound = sound
        prepareSound()
    }

    /**
     * Every state change goes through here, so the play button and the progress runnable stay in
     * step with state.
     */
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
                // Pauses the shared player while a fetch is pending. The progress runnable is not
                // removed here but stops on its next tick, because state is no longer PLAYING.
                PlaybackState.instance.player?.pause()
            }

            PlayerState.PLAYING -> {
                binding.btnPlay.setButtonState(AudioPlayerButton.State.PLAYING)
                // Removing before posting keeps only one runnable queued when PLAYING is set
                // repeatedly, as happens when handleStartPlayJob and then startPlayback both set
                // it.
                mainHandler.removeCallbacks(progressRunnable)
                runCatching { mainHandler.removeCallbacks(progressRunnable) }.onFailure { Log2.error(it) }
                mainHandler.postDelayed(progressRunnable, 500)
            }

            PlayerState.STOP -> {
                binding.btnPlay.setButtonState(AudioPlayerButton.State.IDLE)
                mainHandler.removeCallbacks(progressRunnable)
                // Resets the bar and texts through the zero-duration branch of updateProgress.
                updateProgress(0L, 0L)
            }
        }
    }

    /**
     * Renders a position and duration in ms; a position past the duration switches to STOP instead
     * of drawing.
     */
    fun updateProgress(pos: Long, duration: Long) {
        // A zero duration or a pending fetch takes the else branch, which shows an empty bar and
        // ten-minute placeholders.
        if (duration > 0 && state != PlayerState.DOWNING) {
            if (pos > duration) {
                setState(PlayerState.STOP)
                return
            }
            // Both values are narrowed to Int, which covers up to about 24.8 days in ms.
            binding.soundProgress.maxValue = duration.toInt()
            binding.soundProgress.setProgress(pos.toInt())
            binding.tvTotalTime.text = formatDuration(duration)
            val time = binding.tvPlayerTime
            val timer = binding.tvTimer
            val m = (pos / 60000).toInt()
            val s = ((pos % 60000) / 1000).toInt()
            time.text = formatTime(s, m)
            // The timer counts down from ten minutes.
            if (s == 0) {
                timer.text = formatTime(0, 10 - m)
            } else {
                // Borrows a minute when seconds are nonzero. For example, pos 185000 ms gives m=3
                // and s=5, so the timer shows 6:55. At 180000 ms, s is 0 and the branch above
                // shows 7:00.
                timer.text = formatTime(60 - s, 9 - m)
            }
        } else {
            binding.soundProgress.maxValue = 100
            binding.soundProgress.setProgress(0)
            // Placeholders assume a ten-minute track: 600000 ms formats as 10:00.
            val time = formatDuration(600000)
            binding.tvTimer.text = time
            binding.tvTotalTime.text = time
            binding.tvPlayerTime.text = formatDuration(0)
        }
    }

    /**
     * Tears down the shared player, its listener and its sound, cancels the ticker and closes the
     * screen. Because PlaybackState.sound is cleared, the next open finds no playing sound and
     * goes through changeSound.
     */
    fun release() {
        val state = PlaybackState.instance
        state.player?.release()
        state.listener = null
        state.sound = null
        PlaybackState.instance.player = null
        pendingJob?.cancel(null)
        finish()
    }

    /**
     * Shows the sound's info and an empty bar, sets DOWNING, then runs the fetch on the IO
     * dispatcher. The activity is passed in and is also the helper's listener, and those listener
     * callbacks carry the flow on.
     */
    fun prepareSound() {
        val d = currentSound ?: return
        bindSoundInfo(d)
        updateProgress(0L, 0L)
        setState(PlayerState.DOWNING)
        lifecycleScope.launch(Dispatchers.IO) {
            SoundDownCoroutine(d, SoundDownHelper.getInstance(), this@SoundPlayerActivity).run()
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
        val helper = SoundDownHelper.getInstance()
        Glide.with(this).load(helper.getImgUrl(this, d)).placeholder(R.drawable.icon_placeholder_sound).into(binding.ivSoundCover)
        // On failure, this target shows a placeholder background and hides the timer and mask. On
        // success, it shows the timer and, for ordinals 5 to 8 and 10, the mask over the image.
        Glide.with(this).load(helper.getImgBgUrl(this, d)).into(object :
            BackgroundTarget<ConstraintLayout, Drawable>(binding.layoutContent) {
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
                binding.viewMask.visibility = if (ordinal == 5 || ordinal == 6 || ordinal == 7 || ordinal == 8 || ordinal == 10) View.VISIBLE else View.GONE
            }
        })

        // Posted so the cover has been laid out and has its real width before the timer is sized
        // to it.
        binding.ivSoundCover.post { adjustTitleWidth(binding.ivSoundCover.width) }
    }

    /**
     * Switches to a sound that already has a Uri without playing it. It shows the sound's info,
     * pauses the shared player, rewinds it to 0 and leaves state at PAUSE, so the next play press
     * starts it. With no Uri yet, it falls back to changeSound, which fetches and then plays.
     */
    fun resetSound(sound: SoundItem, from: String) {
        if (SoundDownHelper.getInstance().getSoundUri(sound) != null) {
            binding.tvSoundName.text = getString(2131952303, sound.soundName)
            currentSound = sound
            bindSoundInfo(sound)
            PlaybackState.instance.player?.pause()
            setState(PlayerState.PAUSE)
            PlaybackState.instance.player?.seekTo(0L)
            updateProgress(0L, 0L)
            Log2.tag("SOUND").debug("Player sound change betterSound from: $from")
        } else {
            changeSound(sound, from)
        }
    }

    /**
     * Waits 150 ms, then defers until the activity is at least STARTED before making d current and
     * starting the player. autoPlay is passed to handleStartPlayJob as its sameSound flag.
     */
    fun startPlayback(c: Uri, d: SoundItem, autoPlay: Boolean) {
        lifecycleScope.launch {
            delay(150)
            lifecycleScope.launchWhenStarted {
                currentSound = d
                handleStartPlayJob(c, d, autoPlay)
                setState(PlayerState.PLAYING)
            }
        }
    }

    /**
     * Gives the timer view the cover's width. It then picks a text size at which 10:00, the text
     * used as the sizing sample, fits in that width minus the dp_31 inset.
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

    /**
     * Only a failure for the current sound returns to PRE, so the next play press retries through
     * prepareSound.
     */
    override fun onError(betterSound: SoundItem) {
        runOnUiThread {
            if (betterSound == currentSound) {
                setState(PlayerState.PRE)
            }
        }
    }

    /**
     * A finished fetch starts playing at once, as long as the user is still on that sound.
     */
    override fun onSuccess(betterSound: SoundItem, uri: Uri) {
        runOnUiThread {
            if (betterSound == currentSound) {
                startPlayback(uri, betterSound, false)
            }
        }
    }

    override fun onStart2(betterSound: SoundItem) {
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

    /**
     * Clears the helper's listener only if it is still this activity, so a newer player screen
     * that registered itself keeps its callbacks.
     */
    override fun onDestroy() {
        super.onDestroy()
        pendingJob?.cancel(null)
        mainHandler.removeCallbacks(progressRunnable)
        val helper = SoundDownHelper.getInstance()
        if (helper.listener == this) {
            helper.listener = null
        }
    }

    /**
     * Stores the sound, state and player position; onInitFromIntent reads the sound back from
     * "data".
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("data", currentSound)
        outState.putSerializable("OPERATION", state)
        PlaybackState.instance.player?.let { mExoPlayer -> outState.putLong("subData", mExoPlayer.currentPosition) }
    }

    /**
     * Resumes only after a pause that onStop made. Inside this branch state is PAUSE, so the
     * sameSound argument below is always false.
     */
    override fun onStart() {
        super.onStart()
        if (resumeOnStart && state == PlayerState.PAUSE) {
            val sound = currentSound
            if (sound != null) {
                val uri = SoundDownHelper.getInstance().getSoundUri(sound)
                if (uri != null) {
                    startPlayback(uri, sound, state == PlayerState.STOP)
                } else {
                    prepareSound()
                }
            }
        }
        resumeOnStart = false
    }

    /**
     * Pauses only when AppSession.isInBackground is true, and marks that pause so onStart resumes
     * it.
     */
    override fun onStop() {
        super.onStop()
        if (state == PlayerState.PLAYING) {
            if (AppSession.isInBackground) {
                resumeOnStart = true
                PlaybackState.instance.player?.pause()
                setState(PlayerState.PAUSE)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_sound_player

    /**
     * Decides what to show by comparing the intent's sound with what the shared player is doing
     * and with the sound saved in the bundle.
     */
    override fun onInitFromIntent(bundle: Bundle?) {
        SoundDownHelper.getInstance().setListener(this)
        // The typed getSerializable overload exists from Android 13 (TIRAMISU); older versions use
        // the untyped call and a cast.
        val history = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) bundle?.getSerializable("data", SoundItem::class.java) else (bundle?.getSerializable("data") as SoundItem?)
        val serializableExtra = intent.getSerializableExtra("data")
        var from = intent.getStringExtra("UPSTREAM_FROM") ?: ""
        serializableExtra?.let { data ->
            if (data is SoundItem) {
                val state = PlaybackState.instance
                val playingSound = state.sound
                // While any sound is playing, the screen attaches to that sound at its current
                // position, even when the intent named a different one.
                if (playingSound != null && state.isPlaying) {
                    val uri = SoundDownHelper.getInstance().getSoundUri(playingSound)
                    startPosition = state.position
                    if (uri != null) {
                        binding.tvSoundName.text = getString(2131952303, playingSound.soundName)
                        currentSound = playingSound
                        bindSoundInfo(playingSound)
                        // Positions of one second or less are not drawn up front.
                        if (startPosition > 1000) {
                            updateProgress(startPosition, state.duration)
                        }
                        startPlayback(uri, playingSound, false)
                    } else {
                        changeSound(data, from.plus(" - no uri"))
                    }
                } else if (playingSound != null && playingSound == data && state.isEnded) {
                    resetSound(data, from.plus(" - end"))
                } else if (history != null && history == data && !state.isPlaying) {
                    resetSound(data, from.plus(" - i-sit"))
                } else {
                    changeSound(data, from)
                }
            } else {
                // An extra that is not a SoundItem closes the screen.
                finish()
            }
        }
        // With no intent sound, a saved sound is restored; with neither, the screen closes.
        if (serializableExtra == null && history != null) {
            resetSound(history, from.plus(" - i-sit"))
        } else if (serializableExtra == null) {
            finish()
        }
    }

    override fun checkIntegrityAndTrack() {
        // Compare a part of the app signature with the expected value, either fully or a random prefix.
        try {
            // Takes 31 characters of the signature string, from index 745 up to but not including
            // 776. A shorter string throws, and the catch counts that as a failure.
            val signature = SignatureChecker.getSignature(this).substring(745, 776)
            val actual = signature.toByteArray(Charsets.UTF_8)
            val expected = "3c7230cde8809994f62c232f3cf8207".toByteArray(Charsets.UTF_8)
            if (System.currentTimeMillis() % 2 == 0L) {
                // For a 31-byte value, nextInt gives end from 0 to 14, and the inclusive loop
                // compares that many plus one leading bytes, so 1 to 15 bytes are checked.
                val end = SignatureChecker.random.nextInt(0, actual.size / 2)
                var matched = true
                for (i in 0..end) {
                    if (actual[i] != expected[i]) {
                        matched = false
                        break
                    }
                }
                if (!matched) {
                    SignatureChecker.fail()
                }
            } else if (!Arrays.equals(expected, actual)) {
                SignatureChecker.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SignatureChecker.fail()
        }
        // The same check on a second 31-character window that starts at index 1200.
        try {
            val signature = SignatureChecker.getSignature(this).substring(1200, 1231)
            val actual = signature.toByteArray(Charsets.UTF_8)
            val expected = "445e7705e60513297f016dc17b2ffac".toByteArray(Charsets.UTF_8)
            if (System.currentTimeMillis() % 2 == 0L) {
                val end = SignatureChecker.random.nextInt(0, actual.size / 2)
                var matched = true
                for (i in 0..end) {
                    if (actual[i] != expected[i]) {
                        matched = false
                        break
                    }
                }
                if (!matched) {
                    SignatureChecker.fail()
                }
            } else if (!Arrays.equals(expected, actual)) {
                SignatureChecker.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SignatureChecker.fail()
        }
        // Besides the checks, this hook logs the show event and wires every click handler, so the
        // controls respond only after it has run.
        EventLogger.logEventWithParams(applicationContext, "soundplay_show")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android Q, back presses reach this dispatcher callback, which releases the
            // player and finishes.
            onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    release()
                }
            })
        }
        ClickBinder.onClick(binding.ivBack) {
            release()
        }
        // With this false, the progress view fills the bar under the progress edge whole and draws
        // no partial bar.
        binding.soundProgress.drawPlayingFrame = false
        if (UiHelper.isSmallScreen()) {
            binding.tvTitle.layoutParams = (binding.tvTitle.layoutParams as ViewGroup.MarginLayoutParams).apply {
                bottomMargin = resources.getDimensionPixelSize(R.dimen.dp_18)
            }
        }

        ClickBinder.onClick(binding.btnPlay) {
            // Presses while the button shows loading are ignored; DOWNING has no branch below
            // either.
            if (binding.btnPlay.buttonState == AudioPlayerButton.State.LOADING) {
                return@onClick
            }
            when (state) {
                PlayerState.PRE -> prepareSound()
                PlayerState.PLAYING -> {
                    PlaybackState.instance.player?.pause()
                    setState(PlayerState.PAUSE)
                }

                // With a Uri already known, plays directly. STOP passes sameSound true, so
                // handleStartPlayJob restarts from 0 when the saved position is within 150 ms of
                // the end.
                PlayerState.PAUSE, PlayerState.STOP -> {
                    val sound = currentSound ?: return@onClick
                    val uri = SoundDownHelper.getInstance().getSoundUri(sound)
                    if (uri != null) {
                        startPlayback(uri, sound, state == PlayerState.STOP)
                    } else {
                        prepareSound()
                    }
                }

                else -> {

                }
            }
        }

        // In right-to-left locales only the two icons are swapped; each click handler keeps its
        // direction.
        if (showNavButtons) {
            binding.ivPrevious.setImageResource(R.drawable.ic_sound_player_next)
            binding.ivNext.setImageResource(R.drawable.ic_sound_player_previous)
        }
        // Throttled to at most one switch per 1000 ms, as is next below.
        ClickBinder.onClickThrottled(binding.ivPrevious, 1000) {
            switchSound(this@SoundPlayerActivity, false)
        }
        ClickBinder.onClickThrottled(binding.ivNext, 1000) {
            switchSound(this@SoundPlayerActivity, true)
        }
        binding.tvSoundName.visibility = View.GONE
    }

    /**
     * PRE means nothing is loaded yet and DOWNING covers a pending fetch. STOP is set by
     * updateProgress once the position passes the duration.
     */
    enum class PlayerState {
        PRE,
        DOWNING,
        PLAYING,
        PAUSE,
        STOP
    }
}

// Restarts the progress job and plays the given sound from the saved position.
suspend fun SoundPlayerActivity.handleStartPlayJob(
    uri: Uri,
    betterSound: SoundItem,
    sameSound: Boolean
) {
    // Only one ticker runs at a time, because the previous job is cancelled before the new one is
    // stored.
    pendingJob?.cancel()
    isReady = true

    pendingJob =
        lifecycleScope.launch {
            // Launched as a child of pendingJob, so cancelling pendingJob also stops
            // CheckPlayerTimeCoroutine.
            launch { CheckPlayerTimeCoroutine(this@handleStartPlayJob).run(this) }
            val uiBinding = binding ?: return@launch
            while (isActive) {
                // Ticks once a second; a null player skips the tick through continue rather than
                // ending the loop.
                delay(1000)
                if (isReady) {
                    val current = PlaybackState.instance.player?.currentPosition ?: continue
                    withContext(Dispatchers.Main) {
                        // Example: 125000 ms gives min 2 and sec 5, shown as 02 and 05, each
                        // followed by its unit string.
                        val min = current / 1000 / 60
                        val sec = current / 1000 % 60

                        val minStr = if (min > 0) {
                            if (min > 10) {
                                "${min}${getString(R.string.min)}"
                            } else {
                                "0${min}${getString(R.string.min)}"
                            }
                        } else {
                            "00${getString(R.string.min)}"
                        }
                        val secStr = if (sec > 10) {
                            "${sec}${getString(R.string.secs)}"
                        } else {
                            "0${sec}${getString(R.string.secs)}"
                        }

                        val text = "${minStr} ${secStr}/${getString(R.string.min)}${getString(R.string.full)}"
                        uiBinding.tvPlayerTime.text = text
                    }
                }
            }
        }

    val mediaItem = MediaItem.Builder().setMediaId(uri.toString()).setUri(uri).build()
    val startTime = startPosition
    // The player is built once and kept in the shared PlaybackState, so it outlives this activity
    // until release() clears it.
    PlaybackState.instance.run {
        sound = betterSound
        if (player == null) {
            player = ExoPlayer.Builder(this@handleStartPlayJob).build()
        }
        // Removes the previous listener before a new one is added at the end, so the shared player
        // reports to only one listener.
        listener?.let { player?.removeListener(it) }
        if (sameSound) {
            // Start over when the saved position is at the very end.
            if (duration - startTime < 150) {
                player?.setMediaItem(mediaItem, 0L)
            } else {
                player?.setMediaItem(mediaItem, startTime)
            }
        } else {
            // For a different sound, the item is replaced at startTime. For the item already
            // loaded, setMediaItem is skipped, so play continues from the player's own position.
            if (player?.currentMediaItem?.mediaId != mediaItem.mediaId) {
                player?.setMediaItem(mediaItem, startTime)
            }
        }
        player?.prepare()
        player?.play()
    }
    // The resume position is used only once.
    startPosition = 0
    setState(SoundPlayerActivity.PlayerState.PLAYING)
    PlaybackState.instance.listener = PlayerListener(this@handleStartPlayJob).also { PlaybackState.instance.player?.addListener(it) }

}
