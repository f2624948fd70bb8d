/*
 * Gives the splash screen's root together with its top ad view and ad container, both found once
 * by id in bind; getRoot returns the view passed in.
 */
package databinding

import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import heartrate.heartratemonitor.bloodpressure.R

/** View binding of activity_splash (the app-open loading screen). */
class ActivityBinder private constructor(
    private val rootView: View,
    val topViewAd: View,
    val adContainer: FrameLayout
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): ActivityBinder =
            ActivityBinder(view, view.findViewById(R.id.top_view_ad), view.findViewById(R.id.ad_container))
    }
}
