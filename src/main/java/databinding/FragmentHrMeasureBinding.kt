/*
 * Holds every view the heart-rate measuring screen drives: the camera preview surface, flash and
 * sound toggles, start and back controls, progress and readouts, two Lottie animations, the
 * constraint Groups that switch between placing a finger, measuring and starting, the fade views,
 * and the permission panel. bind finds each one by id under one root and wraps the permission
 * container and grant button in LayoutPermission. inflate creates fragment_hr_measure and then
 * binds it. Fields are @JvmField, so Java callers read them directly without getters.
 */
package databinding

import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView
import com.lib.heartrate.feature.measure.guide.MeasureGuideView
import heartrate.heartratemonitor.bloodpressure.R

/** Binding of layout fragment_hr_measure (the views MeasureFragment uses). */
class FragmentHrMeasureBinding private constructor(
    private val rootView: View,
    @JvmField val surfaceView: SurfaceView,
    @JvmField val ivBack: ImageView,
    @JvmField val ivTitle: ImageView,
    @JvmField val ivDescription: ImageView,
    @JvmField val ivFlash: ImageView,
    @JvmField val ivSound: ImageView,
    @JvmField val flashLayer: View,
    @JvmField val soundLayer: View,
    @JvmField val tvBack: TextView,
    @JvmField val btnStart: TextView,
    @JvmField val progressBar: ProgressBar,
    @JvmField val fingerGuideView: MeasureGuideView,
    @JvmField val tvAccuracy: TextView,
    @JvmField val tvHeartRate: TextView,
    @JvmField val tvHint: TextView,
    @JvmField val lottieHeartbeat: LottieAnimationView,
    @JvmField val lottiePulse: LottieAnimationView,
    @JvmField val groupPlaceFinger: Group,
    @JvmField val groupMeasuring: Group,
    @JvmField val groupStart: Group,
    @JvmField val measureTitleView: View,
    @JvmField val progressTipView: View,
    @JvmField val layoutFingerTip: View,
    @JvmField val fadeView: View,
    @JvmField val fadeInView: View,
    @JvmField val layoutPermission: LayoutPermission,
) : ViewBinding {
    /**
     * Returns whatever view bind received, which after inflate depends on the attach flag.
     */
    override fun getRoot(): View = rootView

    /** The included camera-permission panel. */
    class LayoutPermission(@JvmField val permissionContainer: View, @JvmField val btnGrant: View)

    companion object {
        /**
         * Arguments follow the constructor's order exactly. The permission container and grant
         * button are searched under the same root as everything else, so findViewById returns the
         * first match in the whole layout for those ids.
         */
        @JvmStatic
        fun bind(root: View) = FragmentHrMeasureBinding(
            root,
            root.findViewById(R.id.surfaceView),
            root.findViewById(R.id.ivBack),
            root.findViewById(R.id.ivTitle),
            root.findViewById(R.id.ivDescription),
            root.findViewById(R.id.ivFlash),
            root.findViewById(R.id.ivSound),
            root.findViewById(R.id.flashLayer),
            root.findViewById(R.id.soundLayer),
            root.findViewById(R.id.tvBack),
            root.findViewById(R.id.btnStart),
            root.findViewById(R.id.progressBar),
            root.findViewById(R.id.fingerGuideView),
            root.findViewById(R.id.tvAccuracy),
            root.findViewById(R.id.tvHeartRate),
            root.findViewById(R.id.tvHint),
            root.findViewById(R.id.lottieHeartbeat),
            root.findViewById(R.id.lottiePulse),
            root.findViewById(R.id.groupPlaceFinger),
            root.findViewById(R.id.groupMeasuring),
            root.findViewById(R.id.groupStart),
            root.findViewById(R.id.measureTitleView),
            root.findViewById(R.id.progressTipView),
            root.findViewById(R.id.layoutFingerTip),
            root.findViewById(R.id.fadeView),
            root.findViewById(R.id.fadeInView),
            LayoutPermission(root.findViewById(R.id.permissionContainer), root.findViewById(R.id.btnGrant)),
        )

        /**
         * With attach true, LayoutInflater.inflate returns parent instead of the new layout, so
         * bind searches parent and getRoot returns parent. With attach false, the layout's own
         * root is bound and the caller adds it.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.fragment_hr_measure, parent, attach))
    }
}
