/*
 * Builds the view binding for the blood pressure result screen from a ComponentActivity. It gets a
 * root view, looks up every child the screen needs by id beneath it, and hands the views to the
 * BPResultBinding constructor by position, with the root last. Lookup is all-or-nothing: the first
 * missing id throws a NullPointerException whose message ends with that id's resource name, so no
 * partial binding is ever returned. Because the class is a (ComponentActivity) -> BPResultBinding
 * function, an instance can be passed wherever that function type is expected.
 */
package com.lib.bloodpressure.feature.result

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.appcompat.widget.picker.NumberPickerView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import binding.BPResultBinding
import com.airbnb.lottie.LottieAnimationView
import com.selredor.framework.view.round.DJRoundClipConstraintLayout
import com.selredor.framework.view.round.DJRoundTextView
import com.lib.bloodpressure.view.ResultSliceView
import heartrate.heartratemonitor.bloodpressure.R

class BPResultBindingFactory : (ComponentActivity) -> BPResultBinding {
    override fun invoke(context: ComponentActivity): BPResultBinding {
        // Every lookup below searches under this root, and the same object is cast to
        // ConstraintLayout when the binding is returned.
        val root: View = androidx.fragment.app.a_2.i("", "", context, context)

        // Looks up a required child view and fails with the resource name of a missing one
        fun <T : View> requireView(id: Int): T =
            AppUtils.findChildViewById<T>(id, root) ?: throw NullPointerException(
                com.google.gson.internal.e_2.l("", "") + root.resources.getResourceName(id)
            )

        // These lookups run in a fixed order, so when several ids are missing, the error names the
        // first one in this list.
        val adLayout = requireView<FrameLayout>(R.id.adLayout)
        val adLayoutParent = requireView<DJRoundClipConstraintLayout>(R.id.adLayoutParent)
        val adLoadingView = requireView<LottieAnimationView>(R.id.adLoadingView)
        val ivBack = requireView<ImageView>(R.id.ivBack)
        val ivEditNote = requireView<ImageView>(R.id.ivEditNote)
        val ivEditTime = requireView<ImageView>(R.id.ivEditTime)
        val ivStageLogo = requireView<ImageView>(R.id.ivStageLogo)
        val pickerDiastolic = requireView<NumberPickerView>(R.id.pickerDiastolic)
        val pickerPulse = requireView<NumberPickerView>(R.id.pickerPulse)
        val pickerSystolic = requireView<NumberPickerView>(R.id.pickerSystolic)
        val resultSliceView = requireView<ResultSliceView>(R.id.resultSliceView)
        val rvNote = requireView<RecyclerView>(R.id.rvNote)
        val tvAge = requireView<DJRoundTextView>(R.id.tvAge)
        val tvDelete = requireView<TextView>(R.id.tvDelete)
        // This result is not kept, but the call still throws if tvDiastolic is absent, so the
        // layout must contain it. The same holds for the other bare lookups below.
        requireView<TextView>(R.id.tvDiastolic)
        requireView<TextView>(R.id.tvDiastolicUnit)
        val tvGender = requireView<DJRoundTextView>(R.id.tvGender)
        requireView<TextView>(R.id.tvNote)
        requireView<TextView>(R.id.tvPulse)
        requireView<TextView>(R.id.tvPulseUnit)
        val tvResultTime = requireView<TextView>(R.id.tvResultTime)
        val tvSave = requireView<TextView>(R.id.tvSave)
        val tvStageContent = requireView<TextView>(R.id.tvStageContent)
        val tvStageName = requireView<TextView>(R.id.tvStageName)
        requireView<TextView>(R.id.tvSystolic)
        requireView<TextView>(R.id.tvSystolicUnit)
        val tvTitle = requireView<TextView>(R.id.tvTitle)
        val vBanner = requireView<FrameLayout>(R.id.vBanner)
        requireView<ConstraintLayout>(R.id.vNote)
        requireView<ConstraintLayout>(R.id.vResult)

        // The arguments are positional and must stay in the constructor's parameter order. Views
        // of the same type, such as the three NumberPickerViews, would compile if swapped but bind
        // to the wrong fields. If the root is not a ConstraintLayout, the cast throws
        // ClassCastException.
        return BPResultBinding(
            adLayout,
            adLayoutParent,
            adLoadingView,
            ivBack,
            ivEditNote,
            ivEditTime,
            ivStageLogo,
            pickerDiastolic,
            pickerPulse,
            pickerSystolic,
            resultSliceView,
            rvNote,
            tvAge,
            tvDelete,
            tvGender,
            tvResultTime,
            tvSave,
            tvStageContent,
            tvStageName,
            tvTitle,
            vBanner,
            root as ConstraintLayout
        )
    }
}
