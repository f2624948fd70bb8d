/*
 * Holds the main screen's banner container, bottom tab bar and status-bar spacer, all found by id
 * under a view that is already inflated.
 */
package databinding

import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import heartrate.heartratemonitor.bloodpressure.R
import heartrate.heartratemonitor.bloodpressure.view.navigation.BottomBar

/** Binding of activity_main (MainActivity): the banner slot, the tab bar and the status-bar spacer. */
class MainActivityBinding private constructor(
    private val rootView: View,
    @JvmField val adContainer: FrameLayout,
    @JvmField val bottomBar: BottomBar,
    @JvmField val statusBarView: View
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * The view passed in is kept as the root that getRoot returns.
         */
        @JvmStatic
        fun bind(view: View): MainActivityBinding = MainActivityBinding(
            view, view.findViewById(R.id.adContainer), view.findViewById(R.id.bottomBar), view.findViewById(R.id.statusBarView)
        )
    }
}
