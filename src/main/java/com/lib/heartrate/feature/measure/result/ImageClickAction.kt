/*
 * Forwards a click on the image to the result-time label, so that label's own click handling runs.
 */
package com.lib.heartrate.feature.measure.result

import android.widget.ImageView

import databinding.ResultBinding

class ImageClickAction(private val binding: ResultBinding) :
    (ImageView) -> Unit {
    override fun invoke(it: ImageView) {
        binding.tvResultTime.callOnClick()
    }
}
