package com.lib.bmi.ui

import android.widget.ImageView
import com.lib.bmi.databinding.BmiInfo

/**
 * The ImageView argument is unused, so the image and tvResultTime share one click handler.
 */
class ImageClickListener(private val bmiInfo: BmiInfo) : (ImageView) -> Unit {
    // Forwards the image click to the result time view.
    override fun invoke(it: ImageView) {
        bmiInfo.tvResultTime.callOnClick()
    }
}
