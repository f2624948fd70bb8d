/*
 * Holds one info article screen's views exactly as the caller passes them: back and title images,
 * a list, a title text and a banner frame. root is the ConstraintLayout returned by getRoot.
 */
package databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** Binding of activity_info_detail (one info article). */
class InfoDetailBinding(
    val ivBack: ImageView,
    val ivTitle: ImageView,
    val rv: RecyclerView,
    val tvTitle: TextView,
    val vBanner: FrameLayout,
    val root: ConstraintLayout
) : ViewBinding {
    override fun getRoot(): View = root
}
