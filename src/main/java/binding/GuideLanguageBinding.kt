/*
 * Holds the views of a language-guide layout as public fields. It looks nothing up itself, so
 * whoever constructs it must pass views from one inflated tree.
 */
package binding

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView

/** The views GuideLanguageBindingFactory binds from a language-guide layout. */
class GuideLanguageBinding(
    @JvmField val rootView: ConstraintLayout,
    @JvmField val adLayout: FrameLayout,
    @JvmField val adLayoutParent: FrameLayout,
    @JvmField val adLoadingView: LottieAnimationView,
    @JvmField val ivNext: AppCompatImageView,
    @JvmField val rv: RecyclerView,
    @JvmField val tvNext: TextView,
    @JvmField val tvTitle: TextView,
) : ViewBinding {
    /**
     * The root is the ConstraintLayout passed in.
     */
    override fun getRoot(): View = rootView
}
