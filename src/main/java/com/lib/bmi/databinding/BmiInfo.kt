/*
 * Holds the views of the BMI result layout, with the root ConstraintLayout kept private and
 * returned through getRoot. The read-only properties below give some of the same view objects
 * under other names, so both names always point to one view. contentLayout is not one of the
 * constructor's views; it is looked up by id in the root on each read.
 */
package com.lib.bmi.databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView
import com.lib.bmi.view.BMIInputDataView
import com.selredor.framework.view.round.DJRoundTextView
import com.lib.bmi.view.BMIResultSliceView

/** Binding of activity_bmi_result (built by ActivityBindingFactory). */
class BmiInfo(
    val adLayout: FrameLayout,
    val adLayoutParent: ConstraintLayout,
    val adLoadingView: LottieAnimationView,
    val bmiInputDataView: BMIInputDataView,
    val ivBack: ImageView,
    val ivEditNote: ImageView,
    val ivEditTime: ImageView,
    val ivResultType: AppCompatImageView,
    val llResultType: LinearLayout,
    val resultSliceView: BMIResultSliceView,
    val rvNote: RecyclerView,
    val rvStage: RecyclerView,
    val tvAge: DJRoundTextView,
    val tvDelete: TextView,
    val tvGender: DJRoundTextView,
    val tvResultTime: TextView,
    val tvResultType: AppCompatTextView,
    val tvSave: TextView,
    val tvTitle: TextView,
    val vBanner: FrameLayout,
    private val rootView: ConstraintLayout,
) : ViewBinding {
    /**
     * The root stays private; other code reaches it only through the ViewBinding getRoot contract.
     */
    override fun getRoot(): ConstraintLayout = rootView

    // The same views under the names other code uses.
    val inputData: BMIInputDataView get() = bmiInputDataView
    /**
     * Computed getters, not stored fields, so each alias always returns the view passed to the
     * constructor.
     */
    val tvRecordTime: TextView get() = tvResultTime
    val statusText: AppCompatTextView get() = tvResultType
    val indicatorImage: AppCompatImageView get() = ivResultType
    val resultBar: LinearLayout get() = llResultType
    /**
     * Searched for through findViewById on every read rather than kept, so each access walks the
     * root's view tree.
     */
    val contentLayout: ConstraintLayout get() = rootView.findViewById(heartrate.heartratemonitor.bloodpressure.R.id.vResult)
}
