/*
 * Builds a BmiInfo view binding for an activity by finding its root view and then looking up each
 * required child by resource id. Lookups run one after another, and the first id that is missing
 * throws at once with that id's resource name, so the layout must contain every listed view. The
 * views that are found go into BmiInfo in a fixed positional order, and the root view itself is
 * passed last.
 */
package com.lib.bmi.ui

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.ComponentActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.lib.bmi.databinding.BmiInfo
import com.airbnb.lottie.LottieAnimationView
import com.selredor.framework.view.round.DJRoundTextView
import com.lib.bmi.view.BMIInputDataView
import com.lib.bmi.view.BMIResultSliceView
import heartrate.heartratemonitor.bloodpressure.R
import app.bmi.util.ViewFinder

/**
 * Written as a function type, so an instance can be passed wherever a (ComponentActivity) ->
 * BmiInfo factory is expected.
 */
class ActivityBindingFactory : (ComponentActivity) -> BmiInfo {
    override fun invoke(activity: ComponentActivity): BmiInfo {
        // Every requireView lookup below searches beneath this root.
        val view = ViewFinder.findRootView(activity)
        val adLayout = view.requireView<FrameLayout>(R.id.adLayout)
        val adLayoutParent = view.requireView<ConstraintLayout>(R.id.adLayoutParent)
        val adLoadingView = view.requireView<LottieAnimationView>(R.id.adLoadingView)
        val bmiInputDataView = view.requireView<BMIInputDataView>(R.id.bmi_input_data_view)
        val ivBack = view.requireView<ImageView>(R.id.ivBack)
        val ivEditNote = view.requireView<ImageView>(R.id.ivEditNote)
        val ivEditTime = view.requireView<ImageView>(R.id.ivEditTime)
        val ivResultType = view.requireView<AppCompatImageView>(R.id.ivResultType)
        val llResultType = view.requireView<LinearLayout>(R.id.llResultType)
        val resultSliceView = view.requireView<BMIResultSliceView>(R.id.resultSliceView)
        val rvNote = view.requireView<RecyclerView>(R.id.rvNote)
        val rvStage = view.requireView<RecyclerView>(R.id.rv_stage)
        val tvAge = view.requireView<DJRoundTextView>(R.id.tvAge)
        // tvCondition, tvNote, vNote and vResult are looked up only so that a layout missing them
        // fails here; their views are not kept.
        view.requireView<TextView>(R.id.tvCondition)
        val tvDelete = view.requireView<TextView>(R.id.tvDelete)
        val tvGender = view.requireView<DJRoundTextView>(R.id.tvGender)
        view.requireView<TextView>(R.id.tvNote)
        val tvResultTime = view.requireView<TextView>(R.id.tvResultTime)
        val tvResultType = view.requireView<AppCompatTextView>(R.id.tvResultType)
        val tvSave = view.requireView<TextView>(R.id.tvSave)
        val tvTitle = view.requireView<TextView>(R.id.tvTitle)
        val vBanner = view.requireView<FrameLayout>(R.id.vBanner)
        view.requireView<ConstraintLayout>(R.id.vNote)
        view.requireView<ConstraintLayout>(R.id.vResult)
        // The arguments are positional, so their order must match BmiInfo's constructor
        // parameters. The root cast throws ClassCastException if the activity's root view is not a
        // ConstraintLayout.
        return BmiInfo(
            adLayout,
            adLayoutParent,
            adLoadingView,
            bmiInputDataView,
            ivBack,
            ivEditNote,
            ivEditTime,
            ivResultType,
            llResultType,
            resultSliceView,
            rvNote,
            rvStage,
            tvAge,
            tvDelete,
            tvGender,
            tvResultTime,
            tvResultType,
            tvSave,
            tvTitle,
            vBanner,
            view as ConstraintLayout
        )
    }

    // Finds a required child view, failing with the resource name of the missing id.
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> View.requireView(id: Int): T =
        ViewFinder.findChildView(id, this) as T?
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
}
