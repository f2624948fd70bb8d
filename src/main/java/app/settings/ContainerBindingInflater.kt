/*
 * Builds a FragmentHomeMeBinding from a fragment's already-created view by looking up three views
 * and wrapping only the container view. The scroll view and title view are looked up too, though
 * their results are discarded, so a layout missing any of the three fails at once.
 */
package app.settings

import android.view.View
import androidx.appcompat.widget.setting.view.ContainerView
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.ads.mediation.pangle.R as PangleR
import com.google.gson.internal.e_2
import heartrate.heartratemonitor.bloodpressure.R
import binding.FragmentHomeMeBinding

object ContainerBindingInflater : (Fragment) -> FragmentHomeMeBinding {
    override fun invoke(p1: Fragment): FragmentHomeMeBinding {
        return p1.requireView().let { view: View ->
            val containerView: ContainerView =
                view.findViewById(R.id.containerView) ?: kotlin.run {
                    // A missing view throws NullPointerException whose message ends with the
                    // resource name of the absent id; requireView itself throws if the fragment
                    // has no view yet.
                    throw NullPointerException(e_2.l("", "") +
                        view.resources.getResourceName(
                            R.id.containerView
                        ))
                }
            view.findViewById<ScrollView>(PangleR.id.scrollView) ?: kotlin.run {
                throw NullPointerException(e_2.l("", "") +
                    view.resources.getResourceName(
                        PangleR.id.scrollView
                    ))
            }
            view.findViewById<TextView>(R.id.tvTitle) ?: kotlin.run {
                throw NullPointerException(e_2.l("", "") +
                    view.resources.getResourceName(
                        R.id.tvTitle
                    ))
            }
            FragmentHomeMeBinding(containerView)
        }

    }
}
