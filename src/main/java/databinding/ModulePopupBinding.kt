/*
 * Holds a module-picker popup's views: a selector image and four texts labelled HR, BP, BS and Wg.
 * inflate creates module_popup detached and passes it to bind, which finds them by id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import heartrate.heartratemonitor.bloodpressure.R

/** Binding of module_popup. */
class ModulePopupBinding private constructor(
    private val rootView: ConstraintLayout,
    val ivSelector: AppCompatImageView,
    val tvHR: AppCompatTextView,
    val tvBP: AppCompatTextView,
    val tvBS: AppCompatTextView,
    val tvWg: AppCompatTextView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * The cast throws ClassCastException if module_popup's top view is not a ConstraintLayout.
         * It also lets getRoot return the specific type.
         */
        @JvmStatic
        fun bind(view: View) = ModulePopupBinding(
            view as ConstraintLayout, view.findViewById(R.id.ivSelector), view.findViewById(R.id.tvHR),
            view.findViewById(R.id.tvBP), view.findViewById(R.id.tvBS), view.findViewById(R.id.tvWg)
        )

        /**
         * With a null parent, the root's XML layout params wait until a window or parent lays the
         * view out.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.module_popup, null, false))
    }
}
