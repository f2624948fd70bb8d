/*
 * Holds a sound player screen's views exactly as passed in: a progress view and play button, back,
 * next, previous and sound icons, several text labels, and a frame image. The binding does no
 * lookups itself. rootLayout doubles as the root, so getRoot returns whichever ConstraintLayout
 * the caller supplies there.
 */
package databinding

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.android.module.sound.SoundProgressView
import com.selredor.framework.view.AudioPlayerButton

/** The other player layout's views, as soundPlayerBindingProvider (SoundPlayerActivity.kt) finds them. */
class SoundPlayerBinding(
    @JvmField val audioPlayerProgressView: SoundProgressView,
    @JvmField val audioPlayerButton: AudioPlayerButton,
    @JvmField val rootLayout: ConstraintLayout,
    @JvmField val ivBack: AppCompatImageView,
    @JvmField val ivNext: AppCompatImageView,
    @JvmField val ivPrevious: AppCompatImageView,
    @JvmField val ivSound: AppCompatImageView,
    @JvmField val tvAllTime: AppCompatTextView,
    @JvmField val tvDes: AppCompatTextView,
    @JvmField val tvPlayerTime: AppCompatTextView,
    @JvmField val tvTest: AppCompatTextView,
    @JvmField val tvTimer: AppCompatTextView,
    @JvmField val tvTitle: AppCompatTextView,
    @JvmField val vFrame: AppCompatImageView
) : ViewBinding {
    /**
     * Returns rootLayout itself; there is no separate root field.
     */
    override fun getRoot(): View = rootLayout
}
