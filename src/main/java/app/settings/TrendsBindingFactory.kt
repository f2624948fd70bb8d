/*
 * Builds a TrendsBinding from a fragment's view by looking up child views by id and failing fast
 * when one is missing. The lookups are nested so each runs only after the previous one succeeded,
 * and id always holds the id being searched for, so a null result falls through to an error that
 * names that resource.
 */
package app.settings

import android.widget.FrameLayout
import android.widget.Space
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import binding.TrendsBinding
import com.google.gson.internal.StringUtils
import heartrate.heartratemonitor.bloodpressure.R
import app.bmi.util.ViewFinder

class TrendsBindingFactory : Function1<Fragment, TrendsBinding> {
    override fun invoke(fragment: Fragment): TrendsBinding {
        // requireView throws unless the fragment's view exists, so call this only between view
        // creation and view destruction.
        val rootView = fragment.requireView()
        var id = R.id.constraint
        // A view of another type under this id throws ClassCastException here instead of reaching
        // the error path.
        val constraint = ViewFinder.findChild(R.id.constraint, rootView) as FrameLayout?
        if (constraint != null) {
            id = R.id.iv_reminder
            val ivReminder = ViewFinder.findChild(R.id.iv_reminder, rootView) as AppCompatImageView?
            if (ivReminder != null) {
                id = R.id.iv_title
                val ivTitle = ViewFinder.findChild(R.id.iv_title, rootView) as AppCompatImageView?
                if (ivTitle != null) {
                    id = R.id.space_top
                    val spaceTop = ViewFinder.findChild(R.id.space_top, rootView) as Space?
                    if (spaceTop != null) {
                        id = R.id.tv_title
                        val tvTitle = ViewFinder.findChild(R.id.tv_title, rootView) as AppCompatTextView?
                        if (tvTitle != null) {
                            // The root view must be a ConstraintLayout, or this cast throws
                            // ClassCastException.
                            val rootViewBinding = rootView as ConstraintLayout
                            return TrendsBinding(constraint, ivReminder, ivTitle, tvTitle)
                        }
                    }
                }
            }
        }

        // Report the id of the first view that was not found
        val err = rootView.resources.getResourceName(id)
        throw NullPointerException(StringUtils.decode("", "") + err)
    }
}
