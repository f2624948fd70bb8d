/*
 * Builds a ResultHeartRateListener binding for an activity from a root view obtained through
 * a_2.i. Four required views are looked up under that root with ViewFinder, and the first one that
 * is absent stops the build. The found views are then passed to the binding constructor.
 */
package heartrate.heartratemonitor.bloodpressure.feature

import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.a_2
import binding.ResultHeartRateListener
import com.google.gson.internal.e_2.l
import com.selredor.framework.view.round.DJRoundLinearLayout
import heartrate.heartratemonitor.bloodpressure.R
import heartrate.heartratemonitor.bloodpressure.view.navigation.BottomBar
import app.bmi.util.ViewFinder

internal class BindingInflater : (ComponentActivity) -> ResultHeartRateListener {
    override fun invoke(activity: ComponentActivity): ResultHeartRateListener {
        val root = a_2.i("", "", activity, activity)

        // A missing view throws NullPointerException whose message ends with the resource name of
        // that id, so a layout mismatch names the view that failed.
        val adLayout = ViewFinder.find(R.id.adLayout, root) as FrameLayout?
            ?: throw NullPointerException(
                l("",
                    "") + root.resources.getResourceName(R.id.adLayout)
            )
        val bottomNav = ViewFinder.find(R.id.bottomBar, root) as BottomBar?
            ?: throw NullPointerException(
                l("",
                    "") + root.resources.getResourceName(R.id.bottomBar)
            )
        // This cast expects the root to be a ConstraintLayout, and any other root type throws
        // ClassCastException.
        val main = root as ConstraintLayout
        val rootFragment = ViewFinder.find(R.id.rootFragment, root) as FrameLayout?
            ?: throw NullPointerException(
                l("",
                    "") + root.resources.getResourceName(R.id.rootFragment)
            )
        // vBottom is only checked for presence, and the view it finds is not passed to the
        // binding.
        ViewFinder.find(R.id.vBottom, root) as DJRoundLinearLayout?
            ?: throw NullPointerException(
                l("",
                    "") + root.resources.getResourceName(R.id.vBottom)
            )

        return ResultHeartRateListener(adLayout, bottomNav, main, rootFragment)
    }
}
