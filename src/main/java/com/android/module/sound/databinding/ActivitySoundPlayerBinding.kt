/*
 * Holds typed references to the sound player screen's views, found by id under a ConstraintLayout
 * root.
 */
package com.android.module.sound.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.android.module.sound.SoundProgressView
import com.selredor.framework.view.AudioPlayerButton
import heartrate.heartratemonitor.bloodpressure.R

/** Binding of activity_sound_player (SoundPlayerActivity): cover, titles, progress, times, play and switch buttons. */
class ActivitySoundPlayerBinding private constructor(
    @JvmField val layoutContent: ConstraintLayout,
    @JvmField val tvSoundName: TextView,
    @JvmField val btnPlay: AudioPlayerButton,
    @JvmField val soundProgress: SoundProgressView,
    @JvmField val tvTotalTime: TextView,
    @JvmField val tvPlayerTime: TextView,
    @JvmField val tvTimer: TextView,
    @JvmField val tvTitle: TextView,
    @JvmField val tvDescription: TextView,
    @JvmField val ivSoundCover: ImageView,
    @JvmField val viewMask: View,
    @JvmField val ivBack: ImageView,
    @JvmField val ivPrevious: ImageView,
    @JvmField val ivNext: ImageView
) : ViewBinding {
    /**
     * The root is the ConstraintLayout passed to bind.
     */
    override fun getRoot(): View = layoutContent

    companion object {
        /**
         * The root must be the layout's ConstraintLayout, or the cast throws. Each child is looked
         * up by id under that root only.
         */
        @JvmStatic
        fun bind(view: View): ActivitySoundPlayerBinding = ActivitySoundPlayerBinding(
            view as ConstraintLayout,
            view.findViewById(R.id.tvSoundName),
            view.findViewById(R.id.btnPlay),
            view.findViewById(R.id.soundProgress),
            view.findViewById(R.id.tvTotalTime),
            view.findViewById(R.id.tvPlayerTime),
            view.findViewById(R.id.tvTimer),
            view.findViewById(R.id.tvTitle),
            view.findViewById(R.id.tvDescription),
            view.findViewById(R.id.ivSoundCover),
            view.findViewById(R.id.viewMask),
            view.findViewById(R.id.ivBack),
            view.findViewById(R.id.ivPrevious),
            view.findViewById(R.id.ivNext)
        )
    }
}
