/*
 * Builds the history screen's binding from a fragment's root view by looking up nine child views
 * by id, in a fixed order, with one nested check per view. Before each lookup, id is set to the id
 * about to be tested. When a lookup returns null, control falls through to the end with that id
 * still held. The binding is built only when all nine lookups succeed.
 */
package heartrate.history

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import app.bmi.util.ViewFinder
import com.google.gson.internal.e_2
import databinding.HistoryFragmentBinding
import emptyview.EmptyStateBinding
import heartrate.heartratemonitor.bloodpressure.R
import kotlin.jvm.internal.Lambda

// Binds the history screen views; throws naming the first missing view id.
class HistoryBindingFactory : Lambda<HistoryFragmentBinding>(1), Function1<Fragment, HistoryFragmentBinding> {
    override fun invoke(fragment: Fragment): HistoryFragmentBinding {
        // requireView throws if the fragment has no view yet, so this must run after the view
        // exists.
        val view = fragment.requireView()
        var id = R.id.ivBack
        // Each result is cast to the expected widget type. A view of another type under that id
        // fails the cast instead of reaching the missing-view message.
        val ivBack = ViewFinder.findChildViewById(R.id.ivBack, view) as ImageView?
        if (ivBack != null) {
            id = R.id.ivFilter
            val ivFilter = ViewFinder.findChildViewById(R.id.ivFilter, view) as AppCompatImageView?
            if (ivFilter != null) {
                id = R.id.rv
                val rv = ViewFinder.findChildViewById(R.id.rv, view) as RecyclerView?
                if (rv != null) {
                    id = R.id.tvExport
                    val tvExport = ViewFinder.findChildViewById(R.id.tvExport, view) as TextView?
                    if (tvExport != null) {
                        id = R.id.tvFilter
                        val tvFilter = ViewFinder.findChildViewById(R.id.tvFilter, view) as TextView?
                        if (tvFilter != null) {
                            id = R.id.tvSelectData
                            val tvSelectData = ViewFinder.findChildViewById(R.id.tvSelectData, view) as TextView?
                            if (tvSelectData != null) {
                                id = R.id.tvTitle
                                // The title view is checked for presence only and is not passed to
                                // the binding.
                                if (ViewFinder.findChildViewById(R.id.tvTitle, view) as TextView? != null) {
                                    id = R.id.vFilter
                                    val vFilter = ViewFinder.findChildViewById(R.id.vFilter, view) as LinearLayout?
                                    if (vFilter != null) {
                                        id = R.id.vNoHistoryData
                                        val vNoHistoryData = ViewFinder.findChildViewById<android.view.View>(R.id.vNoHistoryData, view)
                                        if (vNoHistoryData != null) {
                                            // The included empty-state layout gets its own
                                            // binding, which is nested in the screen's binding.
                                            val emptyState = EmptyStateBinding.bind(vNoHistoryData)
                                            // The root must be a ConstraintLayout. After this
                                            // cast, the same reference serves as the binding's
                                            // root argument.
                                            view as ConstraintLayout
                                            // The arguments follow the constructor's parameter
                                            // order, not the lookup order: vFilter comes third and
                                            // ivFilter seventh.
                                            return HistoryFragmentBinding(
                                                view,
                                                ivBack,
                                                vFilter,
                                                tvExport,
                                                tvFilter,
                                                tvSelectData,
                                                ivFilter,
                                                rv,
                                                emptyState
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The id left over from the failed lookup is turned into its resource name for the
        // exception message.
        val resourceName = view.resources.getResourceName(id)
        // No partial binding is ever returned. Any missing view ends in this exception.
        throw NullPointerException(e_2.l("", "") + resourceName)
    }
}
