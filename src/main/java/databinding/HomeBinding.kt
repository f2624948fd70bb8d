/*
 * Holds the Home tab's cards and labels handed in by the caller, and derives the rest from them.
 * The root is svContent's parent, and the arrow, pulse icon and count text are found under that
 * root on every read rather than stored. scrollView and scaleView are aliases of svContent and
 * ivPulse, so both names reach the same view.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import com.selredor.framework.view.round.DJRoundConstraintLayout
import com.selredor.framework.view.round.DJRoundTextView
import heartrate.heartratemonitor.bloodpressure.R

/** Binding of fragment_home (the Home tab), made by app.settings.HomeBindingInflater. */
class HomeBinding(
    @JvmField val clTorviMex: DJRoundConstraintLayout,
    @JvmField val clBp: DJRoundConstraintLayout,
    @JvmField val clBs: DJRoundConstraintLayout,
    @JvmField val clRt: ConstraintLayout,
    @JvmField val clWg: DJRoundConstraintLayout,
    @JvmField val ivTorviMex: AppCompatImageView,
    @JvmField val ivCover: AppCompatImageView,
    @JvmField val svContent: NestedScrollView,
    @JvmField val tvBpValue: AppCompatTextView,
    @JvmField val tvBsUnit: AppCompatTextView,
    @JvmField val tvBsValue: AppCompatTextView,
    @JvmField val tvHRSubTitle: AppCompatTextView,
    @JvmField val tvMeasure: DJRoundTextView,
    @JvmField val tvWeek: AppCompatTextView,
    @JvmField val tvWgUnit: AppCompatTextView,
    @JvmField val tvWgValue: AppCompatTextView,
) : ViewBinding {
    /**
     * Taken once, at construction, from svContent's direct parent. The cast throws if svContent
     * has no parent yet or its parent is not a View.
     */
    private val rootView: View = svContent.parent as View

    override fun getRoot(): View = rootView

    /**
     * Same instance as svContent, under the name other code uses.
     */
    val scrollView: NestedScrollView get() = svContent
    /**
     * Each read repeats the findViewById search under the root; nothing is cached, so frequent
     * reads repeat the tree walk.
     */
    val ivArrow: ImageView get() = rootView.findViewById(R.id.ivArrow)
    val ivPulse: ImageView get() = rootView.findViewById(R.id.ivPulse)
    /** The pulsing heart the Home animator scales. */
    val scaleView: View get() = ivPulse
    val tvCount: TextView get() = rootView.findViewById(R.id.tvCount)
}
