/*
 * Gives the language-choice guide screen's title, language list, next controls and native-ad
 * frames as fields, each found once by id when bind runs. @JvmField exposes each one as a plain
 * field for Java callers.
 */
package databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import heartrate.heartratemonitor.bloodpressure.R

/** Binding of activity_guide_language (GuideLanguageActivity): title, language list, next buttons, native-ad card. */
class ActivityGuideLanguageBinding private constructor(
    @JvmField val contentContainer: ConstraintLayout,
    @JvmField val tvTitle: TextView,
    @JvmField val rvLanguages: RecyclerView,
    @JvmField val btnLanguageNext: ImageView,
    @JvmField val tvLanguageNext: TextView,
    @JvmField val nativeAdContainer: FrameLayout,
    @JvmField val nativeAdBanner: FrameLayout,
    @JvmField val nativeAdLoading: View
) : ViewBinding {
    override fun getRoot(): View = contentContainer

    companion object {
        @JvmStatic
        fun bind(view: View): ActivityGuideLanguageBinding = ActivityGuideLanguageBinding(
            view as ConstraintLayout,
            view.findViewById(R.id.tvTitle),
            view.findViewById(R.id.rvLanguages),
            view.findViewById(R.id.btnLanguageNext),
            view.findViewById(R.id.tvLanguageNext),
            view.findViewById(R.id.nativeAdContainer),
            view.findViewById(R.id.nativeAdBanner),
            view.findViewById(R.id.nativeAdLoading)
        )
    }
}
