package kn

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import heartrate.heartratemonitor.bloodpressure.R

/** Binding of fragment_home_trends (the Tracker tab): the range title with its arrow, and the reminder bell. */
class FragmentHomeTrendsBinding private constructor(
    private val rootView: View,
    @JvmField val tvTitle: TextView,
    @JvmField val ivArrow: ImageView,
    @JvmField val ivReminder: ImageView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): FragmentHomeTrendsBinding = FragmentHomeTrendsBinding(
            view, view.findViewById(R.id.tvTitle), view.findViewById(R.id.ivArrow), view.findViewById(R.id.ivReminder)
        )
    }
}
