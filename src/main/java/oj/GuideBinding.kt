package oj

import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView

/** The views of layout_measure_guide that MeasureGuideView animates. */
class GuideBinding(
    @JvmField val ivFinger: ImageView,
    @JvmField val ivLight: ImageView,
    @JvmField val ivModelB: ImageView,
    @JvmField val ivModelF: ImageView,
    @JvmField val lavECG: LottieAnimationView,
    @JvmField val progressBar: ProgressBar,
    @JvmField val tvBPMNum: TextView,
    @JvmField val tvProgress: TextView,
    @JvmField val tvTitle: TextView,
    @JvmField val vModelB: ConstraintLayout,
    @JvmField val vModelF: ConstraintLayout,
)
