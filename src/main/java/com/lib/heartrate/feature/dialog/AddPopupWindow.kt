/*
 * Bottom-anchored popup offering add-record and measure actions. The constructor inflates the
 * layout, looks up six required children and fails fast if any is missing, then applies
 * background, gravity, content, click bindings and text fitting. The two callbacks are kept as
 * public properties, and the click listeners are constructed with this popup. Show and dismiss
 * swallow exceptions, so a failing call only prints a stack trace.
 */
package com.lib.heartrate.feature.dialog

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.bmi.util.ViewFinder
import app.ui.TextFitUtils
import click.ClickBinder
import com.google.gson.internal.e_2
import heartrate.heartratemonitor.bloodpressure.R
import razerdp.basepopup.BasePopupWindow
import record.AddClickListener
import record.CloseClickListener
import record.MeasureClickListener

class AddPopupWindow(
    context: Activity,
    val onAddClick: () -> Unit,
    val onMeasureClick: () -> Unit,
) :
    BasePopupWindow(context) {

    init {

        val contentView =
            LayoutInflater.from(context)
                .inflate(R.layout.layout_add_record, null, false)


        // The nullable casts let a missing view yield null, while a view of another type throws
        // ClassCastException.
        val btn_close = ViewFinder.findChildView(R.id.btn_close, contentView) as ImageView?
        val ivAdd = ViewFinder.findChildView(R.id.ivAdd, contentView) as ImageView?
        val ivMeasure = ViewFinder.findChildView(R.id.ivMeasure, contentView) as ImageView?
        val tvAdd = ViewFinder.findChildView(R.id.tvAdd, contentView) as TextView?
        val vAdd = ViewFinder.findChildView(R.id.vAdd, contentView) as ConstraintLayout?
        val vMeasure = ViewFinder.findChildView(R.id.vMeasure, contentView) as ConstraintLayout?

        if (btn_close == null
            || ivAdd == null
            || ivMeasure == null
            || tvAdd == null
            || vAdd == null
            || vMeasure == null
        ) {
            // Report the first required child missing from the layout
            throw NullPointerException(
                e_2.l("", "") + contentView.resources.getResourceName(
                    if (btn_close == null)
                        R.id.btn_close
                    else if (ivAdd == null)
                        R.id.ivAdd
                    else if (ivMeasure == null)
                        R.id.ivMeasure
                    else if (tvAdd == null)
                        R.id.tvAdd
                    else if (vAdd == null)
                        R.id.vAdd
                    else
                        R.id.vMeasure
                )
            )
        }

        // The layout's root must be a ConstraintLayout, or this cast throws.
        val root = contentView as ConstraintLayout

        val bgColor = ContextCompat.getColor(context, R.color.bg_pop_window)
        // Inside apply, this is the colour int, and setBackground is the popup's own method.
        bgColor.apply {
            val defaultBackground = ColorDrawable(this)
            setBackground(defaultBackground)
        }

        setPopupGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)


        setContentView(root)


        // Every tappable area is registered with the same 600 value and a listener built from this
        // popup.
        ClickBinder.add(vMeasure, 600, MeasureClickListener(this))
        ClickBinder.add(vAdd, 600, AddClickListener(this))
        ClickBinder.add(btn_close, 600, CloseClickListener(this))


        // Passes sp_16 as a size and dp_108 in pixels to fit the label text.
        TextFitUtils.autoSizeText(
            tvAdd,
            context.resources.getDimension(R.dimen.sp_16),
            0F,
            context.resources.getDimensionPixelOffset(R.dimen.dp_108)
        )


    }


    /**
     * Exceptions from the base dismiss are printed and swallowed, so callers never see a failed
     * dismiss.
     */
    override fun dismiss() {
        try {
            super.dismiss()

        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }

    }


    /**
     * Same handling as dismiss: a failure in the base show is printed and not rethrown.
     */
    override fun showPopupWindow(target: View) {
        try {
            super.showPopupWindow(target)
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }

    }


}
