/*
 * A ConstraintLayout that implements RoundView through a MarkerStyle delegate built from its XML
 * attributes; the delegate is refreshed after every layout pass.
 */
package com.selredor.framework.view.round

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import rh.MarkerStyle
import rh.RoundView

class DJRoundConstraintLayout(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs, 0),
    RoundView {

    /**
     * Created during construction from this view and its attributes, before any layout.
     */
    override val roundDelegate: MarkerStyle =
        MarkerStyle(this, attrs)

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        roundDelegate.refresh()
    }
}
