/*
 * Keeps the Me tab's root and the ContainerView with id containerView found under it. bind wraps a
 * view that is already inflated.
 */
package databinding

import android.view.View
import androidx.appcompat.widget.setting.view.ContainerView
import androidx.viewbinding.ViewBinding
import heartrate.heartratemonitor.bloodpressure.R

/** The Me tab's views (fragment_home_me). */
class FragmentHomeMeBinding(private val root: View, val container: ContainerView) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        fun bind(view: View) = FragmentHomeMeBinding(view, view.findViewById(R.id.containerView))
    }
}
