/*
 * Finds seven child views under the activity's root view by resource id, then casts the root and
 * each child to its widget type and passes them to the GuideLanguageBinding constructor. The class
 * implements (ComponentActivity) -> GuideLanguageBinding, so callers use it as a function value
 * and call it with an activity. ViewFinder supplies both the root and each lookup. The lookups run
 * in a fixed order and each is checked right away, so only the first missing id is reported.
 */
package heartrate.heartratemonitor.bloodpressure.feature

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import binding.GuideLanguageBinding
import com.airbnb.lottie.LottieAnimationView
import com.google.gson.internal.e_2
import heartrate.heartratemonitor.bloodpressure.R
import app.bmi.util.ViewFinder

// Binds the guide language screen's views from the activity's content view.
class GuideLanguageBindingFactory : (ComponentActivity) -> GuideLanguageBinding {
    /**
     * Every lookup searches under the single rootView from ViewFinder.findRootView, so all seven
     * ids must exist in that hierarchy. Otherwise the call throws instead of returning a partial
     * binding.
     */
    override fun invoke(activity: ComponentActivity): GuideLanguageBinding {
        val rootView = ViewFinder.findRootView(activity)
        // missingId is reassigned before each lookup so the throw can turn the current id back
        // into a resource name with getResourceName. When adding a view, set missingId before its
        // findView call, or the message will name the wrong id.
        var missingId: Int = R.id.adLayout
        val adLayout = ViewFinder.findView<View>(
            missingId,
            rootView
        )
        // If adLayout is missing, the NullPointerException message ends with that id's resource
        // entry name. The failure names the id here rather than surfacing later as an unexplained
        // cast or null error.
        if (adLayout == null) {
            throw NullPointerException(
                e_2.l(
                    "",
                    ""
                ).plus(
                    rootView.getResources().getResourceName(
                        missingId
                    )
                )
            )
        }

        missingId = R.id.adLayoutParent
        val adLayoutParent = ViewFinder.findView<View>(
            missingId,
            rootView
        )
        if (adLayoutParent == null) {
            throw NullPointerException(
                e_2.l(
                    "",
                    ""
                ).plus(
                    rootView.getResources().getResourceName(
                        missingId
                    )
                )
            )
        }

        missingId = R.id.adLoadingView
        val adLoadingView = ViewFinder.findView<View>(
            missingId,
            rootView
        )
        if (adLoadingView == null) {
            throw NullPointerException(
                e_2.l(
                    "",
                    ""
                ).plus(
                    rootView.getResources().getResourceName(
                        missingId
                    )
                )
            )
        }

        missingId = R.id.ivNext
        val ivNext = ViewFinder.findView<View>(
            missingId,
            rootView
        )
        if (ivNext == null) {
            throw NullPointerException(
                e_2.l(
                    "",
                    ""
                ).plus(
                    rootView.getResources().getResourceName(
                        missingId
                    )
                )
            )
        }

        // The same find-then-throw step repeats for every view. Only the id and the variable
        // change, so a new view needs both a lookup and a null check.
        missingId = R.id.rv
        val rv = ViewFinder.findView<View>(
            missingId,
            rootView
        )
        if (rv == null) {
            throw NullPointerException(
                e_2.l(
                    "",
                    ""
                ).plus(
                    rootView.getResources().getResourceName(
                        missingId
                    )
                )
            )
        }

        missingId = R.id.tvNext
        val tvNext = ViewFinder.findView<View>(
            missingId,
            rootView
        )
        if (tvNext == null) {
            throw NullPointerException(
                e_2.l(
                    "",
                    ""
                ).plus(
                    rootView.getResources().getResourceName(
                        missingId
                    )
                )
            )
        }

        missingId = R.id.tvTitle
        val tvTitle = ViewFinder.findView<View>(
            missingId,
            rootView
        )
        if (tvTitle == null) {
            throw NullPointerException(
                e_2.l(
                    "",
                    ""
                ).plus(
                    rootView.getResources().getResourceName(
                        missingId
                    )
                )
            )
        }

        // These casts are not checked against the layout. A view that exists but has a different
        // widget type throws ClassCastException, not the NullPointerException above. The root
        // itself must be a ConstraintLayout. The argument order has to follow
        // GuideLanguageBinding's constructor parameters.
        val binding = GuideLanguageBinding(rootView as ConstraintLayout,
            adLayout as FrameLayout,
            adLayoutParent as FrameLayout,
            adLoadingView as LottieAnimationView,
            ivNext as AppCompatImageView,
            rv as RecyclerView,
            tvNext as TextView,
            tvTitle as TextView,)


        return binding
    }
}
