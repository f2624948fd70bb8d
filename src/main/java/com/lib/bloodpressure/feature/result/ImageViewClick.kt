/*
 * Click handler that forwards a tap to tvResultTime, running that view's own click listener.
 */
package com.lib.bloodpressure.feature.result

import android.widget.ImageView
import binding.BPResultBinding

class ImageViewClick(private val binding: BPResultBinding) :
    Function1<ImageView, Unit> {
    override fun invoke(it: ImageView) {
        binding.tvResultTime.callOnClick()
    }

}
