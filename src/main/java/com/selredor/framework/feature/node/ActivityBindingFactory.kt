/*
 * Builds an EditNotesBinding by hand from the activity's current content view and serves as the
 * factory passed to the viewBinding delegate. It takes the first child of the framework content
 * frame as its root. It finds each required id through ViewFinder.findChildViewById and casts the
 * result to its expected view type. If any view is absent, it throws NullPointerException with
 * that resource's name appended, so the layout must already be set on the activity when it runs.
 */
package com.selredor.framework.feature.node

import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.internal.e_2
import com.selredor.framework.view.round.DJRoundTextView
import databinding.EditNotesBinding
import heartrate.heartratemonitor.bloodpressure.R
import app.bmi.util.ViewFinder

internal class ActivityBindingFactory : (ComponentActivity) -> EditNotesBinding {
    override fun invoke(activity: ComponentActivity): EditNotesBinding {
        // The activity's inflated layout sits as the first child of android.R.id.content.
        val root = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        // A cast to a nullable type gives null only when nothing was found; a view of a different
        // type makes the cast throw ClassCastException rather than the NullPointerException below.
        val acbSave = ViewFinder.findChildViewById(R.id.acb_save, root) as DJRoundTextView?
            ?: throw NullPointerException(e_2.l("", "") + root.resources.getResourceName(R.id.acb_save))
        val clNew = ViewFinder.findChildViewById(R.id.clNew, root) as DJRoundTextView?
            ?: throw NullPointerException(e_2.l("", "") + root.resources.getResourceName(R.id.clNew))
        val clPre = ViewFinder.findChildViewById(R.id.clPre, root) as ConstraintLayout?
            ?: throw NullPointerException(e_2.l("", "") + root.resources.getResourceName(R.id.clPre))
        val ivBack = ViewFinder.findChildViewById(R.id.ivBack, root) as AppCompatImageView?
            ?: throw NullPointerException(e_2.l("", "") + root.resources.getResourceName(R.id.ivBack))
        val rvNotes = ViewFinder.findChildViewById(R.id.rvNotes, root) as RecyclerView?
            ?: throw NullPointerException(e_2.l("", "") + root.resources.getResourceName(R.id.rvNotes))
        // tvTips is required to exist but is not kept, so a layout without it fails here even
        // though the binding never holds it.
        ViewFinder.findChildViewById(R.id.tvTips, root) as AppCompatTextView?
            ?: throw NullPointerException(e_2.l("", "") + root.resources.getResourceName(R.id.tvTips))
        val tvTitle = ViewFinder.findChildViewById(R.id.tvTitle, root) as TextView?
            ?: throw NullPointerException(e_2.l("", "") + root.resources.getResourceName(R.id.tvTitle))
        val vBgNewNote: View = ViewFinder.findChildViewById(R.id.v_bg_new_note, root)
            ?: throw NullPointerException(e_2.l("", "") + root.resources.getResourceName(R.id.v_bg_new_note))
        // The seven views are passed by position and must follow the order of EditNotesBinding's
        // constructor.
        return EditNotesBinding(acbSave, clNew, clPre, ivBack, rvNotes, tvTitle, vBgNewNote)
    }
}
