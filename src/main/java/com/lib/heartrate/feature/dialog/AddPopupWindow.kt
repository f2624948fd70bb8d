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
import app.ui.autoSize
import click.ClickBinder
import com.google.gson.internal.e_2
import heartrate.heartratemonitor.bloodpressure.R
import popupsetup.DeferredRunnable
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

        val root = contentView as ConstraintLayout

        val bgColor = ContextCompat.getColor(context, R.color.bg_pop_window)
        bgColor.apply {
            val defaultBackground = ColorDrawable(this)
            c.s = defaultBackground
        }

        c.l = true
        c.o = 1
        c.p = 2
        c.q = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL


        val initTask = DeferredRunnable(this, root)
        l = initTask
        if (d != null) {
            initTask.run()
        }


        ClickBinder.add(vMeasure, 600, MeasureClickListener(this))
        ClickBinder.add(vAdd, 600, AddClickListener(this))
        ClickBinder.add(btn_close, 600, CloseClickListener(this))


        tvAdd.autoSize(
            MinSize = 0F,
            MaxSize = d.resources.getDimension(R.dimen.sp_16),
            Width = d.resources.getDimensionPixelOffset(R.dimen.dp_108)
        )


    }


    override fun c() {
        try {
            super.c()

        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }

    }


    override fun i(target: View) {
        try {
            super.i(target)
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }

    }


}
