/*
 * Gives the shared trends block's three icon rows, each made of a frame, an icon and a tip text,
 * plus the action text, as typed properties. bind looks each one up once by id under the included
 * root.
 */
package databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import heartrate.heartratemonitor.bloodpressure.R

/** Binding of layout_tracker_common (the trends pages' tips and action row, included as llTrackerCommon). */
class CommonBinding private constructor(
    private val rootView: View,
    val flIcon: FrameLayout, val imgIcon: ImageView, val tvSubTip: TextView,
    val flIcon1: FrameLayout, val imgIcon1: ImageView, val tvSubTip1: TextView,
    val flIcon2: FrameLayout, val imgIcon2: ImageView, val tvSubTip2: TextView,
    val tvAction: TextView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = CommonBinding(
            view,
            view.findViewById(R.id.flIcon), view.findViewById(R.id.imgIcon), view.findViewById(R.id.tvSubTip),
            view.findViewById(R.id.flIcon1), view.findViewById(R.id.imgIcon1), view.findViewById(R.id.tvSubTip1),
            view.findViewById(R.id.flIcon2), view.findViewById(R.id.imgIcon2), view.findViewById(R.id.tvSubTip2),
            view.findViewById(R.id.tvAction)
        )
    }
}
