/*
 * Gives typed access to the views of the blood-sugar record screen, so an activity can reach the
 * value field, unit, stage, result scale, note list, ad frames and action button without its own
 * lookups. bind wraps an already inflated root. Each property is looked up once, while the binding
 * is built, and getRoot hands back the same view that was passed in.
 */
package com.lib.booldsuger.databinding

import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.lib.bloodsugar.view.BSResultSliceView
import com.selredor.framework.view.round.DJRoundTextView
import heartrate.heartratemonitor.bloodpressure.R

/** Binding of activity_bs_result (the blood-sugar record screen). */
class ActivityBsResultBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Each lookup below runs in the constructor and searches rootView's whole tree, so bind must
     * be given a root whose layout holds these ids.
     */
    val ivBack: ImageView = rootView.findViewById(R.id.ivBack)
    val tvTitle: TextView = rootView.findViewById(R.id.tvTitle)
    val tvDelete: TextView = rootView.findViewById(R.id.tvDelete)
    val tvTime: TextView = rootView.findViewById(R.id.tvTime)
    val etBSValue: EditText = rootView.findViewById(R.id.etBSValue)
    val tvUnit: TextView = rootView.findViewById(R.id.tvUnit)
    val tvStage: TextView = rootView.findViewById(R.id.tvStage)
    val tvHeartRate: DJRoundTextView = rootView.findViewById(R.id.tvHeartRate)
    val tvGender: DJRoundTextView = rootView.findViewById(R.id.tvGender)
    val tvResult: TextView = rootView.findViewById(R.id.tvResult)
    val resultSliceView: BSResultSliceView = rootView.findViewById(R.id.resultSliceView)
    val tvNote: TextView = rootView.findViewById(R.id.tvNote)
    val ivEditNote: ImageView = rootView.findViewById(R.id.ivEditNote)
    val rvNote: RecyclerView = rootView.findViewById(R.id.rvNote)
    val adLayoutParent: FrameLayout = rootView.findViewById(R.id.adLayoutParent)
    val adLayout: FrameLayout = rootView.findViewById(R.id.adLayout)
    val adLoadingView: View = rootView.findViewById(R.id.adLoadingView)
    val tvAction: TextView = rootView.findViewById(R.id.tvAction)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = ActivityBsResultBinding(view)
    }
}
