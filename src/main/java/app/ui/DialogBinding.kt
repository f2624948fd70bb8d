/*
 * Binds the BMI filter dialog's views: inflate creates the layout without a parent, and each field
 * looks up its view once, at construction.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import heartrate.heartratemonitor.bloodpressure.R

/** Binding of dialog_bmi_filter (the BMI filter dialog). */
class DialogBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * These lookups run in the constructor, so a layout missing one of these ids throws as soon as
     * the binding is created.
     */
    val ivClear: ImageView = rootView.findViewById(R.id.ivClear)
    val ivClose: ImageView = rootView.findViewById(R.id.ivClose)
    val tvApply: TextView = rootView.findViewById(R.id.tvApply)
    val tvCount: TextView = rootView.findViewById(R.id.tvCount)
    val rvConditions: RecyclerView = rootView.findViewById(R.id.rvConditions)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater) = DialogBinding(inflater.inflate(R.layout.dialog_bmi_filter, null, false))
    }
}
