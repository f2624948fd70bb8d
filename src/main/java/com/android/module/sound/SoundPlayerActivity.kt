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
import sounds.SoundItem
import app.util.AppUtils
import app.bmi.util.ViewFinder

internal val mainHandlerProvider: () -> Handler = { Handler(Looper.getMainLooper()) }

internal val appInstanceProvider = { AppUtils.create() }

// Binds the player layout's views, failing on the first one that is missing.
internal val soundPlayerBindingProvider: (ComponentActivity) -> SoundPlayerBinding = bind@{ activity ->
    val rootView = ViewFinder.findRootView(activity)
    var id = R.id.audio_player_progress_view
    val progressView = ViewFinder.findChildViewById(R.id.audio_player_progress_view, rootView) as SoundProgressView?
    if (progressView != null) {
        id = R.id.btn_audio_player
        val playerButton = ViewFinder.findChildViewById(R.id.btn_audio_player, rootView) as AudioPlayerButton?
        if (playerButton != null) {
            val rootLayout = rootView as ConstraintLayout
            id = R.id.guidelineBottom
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
    val resourceName = rootView.resources.getResourceName(id)
    throw NullPointerException("Missing required view with ID: $resourceName")
}

// Restarts the progress job and plays the given sound from the saved position.
suspend fun SoundPlayerActivity.handleStartPlayJob(
    uri: Uri,
    betterSound: SoundItem,
    sameSound: Boolean
) {
    pendingJob?.cancel()
    isReady = true

    pendingJob =
        lifecycleScope.launch {
            val uiBinding = binding ?: return@launch
            while (isActive) {
                delay(1000)
                if (isReady) {
                    val current = PlaybackState.getInstance().player?.currentPosition ?: continue
                    withContext(Dispatchers.Main) {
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

    val mediaItem = MediaItem.Builder().setUri(uri).build()
    val startTime = startPosition
    PlaybackState.getInstance().run {
        sound = betterSound
        if (player == null) {
            player = ExoPlayer.Builder(this@handleStartPlayJob).build()
        }
        listener?.let { player?.removeListener(it) }
        if (sameSound) {
            // Start over when the saved position is at the very end.
            if (duration - startTime < 150) {
                player?.setMediaItem(mediaItem, 0L)
            } else {
                player?.setMediaItem(mediaItem, startTime)
            }
        } else {
            if (player?.currentMediaItem?.mediaId != mediaItem.mediaId) {
                player?.setMediaItem(mediaItem, startTime)
            }
        }
        player?.prepare()
        player?.play()
    }
    startPosition = 0
    setState(SoundPlayerActivity.PlayerState.PLAYING)
    PlaybackState.getInstance().listener = PlayerListener(this@handleStartPlayJob)

}
