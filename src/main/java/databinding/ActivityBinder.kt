package databinding

import android.view.View
import android.widget.FrameLayout
import heartrate.heartratemonitor.bloodpressure.R

/** View binding of activity_splash (the app-open loading screen). */
class ActivityBinder private constructor(val root: View, val topViewAd: View, val adContainer: FrameLayout) {
    companion object {
        @JvmStatic
        fun bind(view: View): ActivityBinder =
            ActivityBinder(view, view.findViewById(R.id.top_view_ad), view.findViewById(R.id.ad_container))
    }
}
