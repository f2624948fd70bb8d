/*
 * Builds a HomeBinding from a fragment's existing view by looking up each expected child by id and
 * casting it to its expected widget class. When a lookup comes back null, it throws a
 * NullPointerException whose message is that id's resource name, so a layout mismatch fails at
 * once instead of later in use. Some views are looked up only to prove they exist and are then
 * dropped. The sixteen that are kept go positionally into the HomeBinding constructor.
 */
package app.settings

import android.widget.Space
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView
import com.selredor.framework.view.round.DJRoundConstraintLayout
import com.selredor.framework.view.round.DJRoundTextView
import com.kproduce.roundcorners.RoundImageView
import heartrate.heartratemonitor.bloodpressure.R.id as ViewIds
import databinding.HomeBinding
import app.bmi.util.ViewFinder

class HomeBindingInflater : (Fragment) -> HomeBinding {
    override fun invoke(fragment: Fragment): HomeBinding {
        // requireView throws IllegalStateException when the fragment's view is null, so this must
        // run only while the view exists.
        val root = fragment.requireView()
        // The nullable cast turns a missing view into null for the elvis check. A view of a
        // different class still throws ClassCastException here, and the same pattern repeats for
        // every id below.
        val clTorviMex = ViewFinder.findChild(ViewIds.cl_ai_doctor, root) as DJRoundConstraintLayout?
            ?: throw NullPointerException("".plus(root.resources.getResourceName(ViewIds.cl_ai_doctor)))
        val clBp = ViewFinder.findChild(ViewIds.cl_bp, root) as DJRoundConstraintLayout?
            ?: throw NullPointerException("".plus(root.resources.getResourceName(ViewIds.cl_bp)))
        val clBs = ViewFinder.findChild(ViewIds.cl_bs, root) as DJRoundConstraintLayout?
            ?: throw NullPointerException("".plus(root.resources.getResourceName(ViewIds.cl_bs)))
        // Unlike the other containers, this one is cast to plain ConstraintLayout, so any
        // ConstraintLayout or subclass of it passes.
        val clRt = ViewFinder.findChild(ViewIds.cl_rt, root) as ConstraintLayout?
            ?: throw NullPointerException("".plus(root.resources.getResourceName(ViewIds.cl_rt)))
        val clWg = ViewFinder.findChild(ViewIds.clWg, root) as DJRoundConstraintLayout?
            ?: throw NullPointerException("".plus(root.resources.getResourceName(ViewIds.clWg)))
        val ivTorviMex = ViewFinder.findChild(ViewIds.iv_ai_doctor, root) as AppCompatImageView?
            ?: throw NullPointerException("".plus(root.resources.getResourceName(ViewIds.iv_ai_doctor)))
        // Views that must exist but are not kept in the binding.
        ViewFinder.findChild(ViewIds.ivBp, root) as RoundImageView?
            ?: throw NullPointerException("".plus(root.resources.getResourceName(ViewIds.ivBp)))
        ViewFinder.findChild(ViewIds.ivBs, root) as RoundImageView?
            ?: throw NullPointerException("".plus(root.resources.getResourceName(ViewIds.ivBs)))
        // ivCover is kept in the binding, unlike the image views checked around it, which are only
        // checked for presence and class.
        val ivCover = ViewFinder.findChild(ViewIds.iv_cover, root) as AppCompatImageView?
            ?: throw NullPointerException("".plus(root.resources.getResourceName(ViewIds.iv_cover)))
        ViewFinder.findChild(ViewIds.ivWG, root) as RoundImageView?
            ?: throw NullPointerException("".plus(root.resources.getResourceName(ViewIds.ivWG)))
        ViewFinder.findChild(ViewIds.lavRateWave, root) as LottieAnimationView?
            ?: throw NullPointerException("".plus(root.resources.getResourceName(ViewIds.lavRateWave)))
        // The root view must be a ConstraintLayout.
        root as ConstraintLayout
        // These lookups run after the root cast, so a root of the wrong class fails with
        // ClassCastException before these ids are checked.
        ViewFinder.findChild(ViewIds.space1, root) as Space?
            ?: throw NullPointerException("".plus(root.resources.getResourceName(ViewIds.space1)))
        val svContent = ViewFinder.findChild(ViewIds.svContent, root) as NestedScrollView?
            ?: throw NullPointerException("".plus(root.resources.getResourceName(ViewIds.svContent)))
        ViewFinder.findChild(ViewIds.tvAiTitle, root) as AppCompatTextView?
            ?: throw NullPointerException("".plus(root.resources.getResourceName(ViewIds.tvAiTitle)))
        ViewFinder.findChild(ViewIds.tvBSTitle, root) as AppCompatTextView?
            ?: throw NullPointerException("".plus(root.resources.getResourceName(ViewIds.tvBSTitle)))
        ViewFinder.findChild(ViewIds.tvBpTitle, root) as AppCompatTextView?
            ?: throw NullPointerException("".plus(root.resources.getResourceName(ViewIds.tvBpTitle)))
        val tvBpValue = ViewFinder.findChild(ViewIds.tvBpValue, root) as AppCompatTextView?
            ?: throw NullPointerException("".plus(root.resources.getResourceName(ViewIds.tvBpValue)))
        val tvBsUnit = ViewFinder.findChild(ViewIds.tvBsUnit, root) as AppCompatTextView?
            ?: throw NullPointerException("".plus(root.resources.getResourceName(ViewIds.tvBsUnit)))
        val tvBsValue = ViewFinder.findChild(ViewIds.tvBsValue, root) as AppCompatTextView?
            ?: throw NullPointerException("".plus(root.resources.getResourceName(ViewIds.tvBsValue)))
        val tvHRSubTitle = ViewFinder.findChild(ViewIds.tvHRSubTitle, root) as AppCompatTextView?
            ?: throw NullPointerException("".plus(root.resources.getResourceName(ViewIds.tvHRSubTitle)))
        ViewFinder.findChild(ViewIds.tvHRTitle, root) as AppCompatTextView?
            ?: throw NullPointerException("".plus(root.resources.getResourceName(ViewIds.tvHRTitle)))
        // The cast is to DJRoundTextView rather than AppCompatTextView, so the layout must declare
        // that class for this id or the cast fails.
        val tvMeasure = ViewFinder.findChild(ViewIds.tv_measure, root) as DJRoundTextView?
            ?: throw NullPointerException("".plus(root.resources.getResourceName(ViewIds.tv_measure)))
        val tvWeek = ViewFinder.findChild(ViewIds.tvWeek, root) as AppCompatTextView?
            ?: throw NullPointerException("".plus(root.resources.getResourceName(ViewIds.tvWeek)))
        ViewFinder.findChild(ViewIds.tvWgTitle, root) as AppCompatTextView?
            ?: throw NullPointerException("".plus(root.resources.getResourceName(ViewIds.tvWgTitle)))
        val tvWgUnit = ViewFinder.findChild(ViewIds.tvWgUnit, root) as AppCompatTextView?
            ?: throw NullPointerException("".plus(root.resources.getResourceName(ViewIds.tvWgUnit)))
        val tvWgValue = ViewFinder.findChild(ViewIds.tvWgValue, root) as AppCompatTextView?
            ?: throw NullPointerException("".plus(root.resources.getResourceName(ViewIds.tvWgValue)))
        // Arguments are positional, so their order must match HomeBinding's parameter order.
        // Swapping two views of the same class would still compile but bind the wrong widgets.
        return HomeBinding(
            clTorviMex,
            clBp,
            clBs,
            clRt,
            clWg,
            ivTorviMex,
            ivCover,
            svContent,
            tvBpValue,
            tvBsUnit,
            tvBsValue,
            tvHRSubTitle,
            tvMeasure,
            tvWeek,
            tvWgUnit,
            tvWgValue,
        )
    }
}
