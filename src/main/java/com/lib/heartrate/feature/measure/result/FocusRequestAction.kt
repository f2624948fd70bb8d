/*
 * When the image is clicked, makes the BPM input field focusable, including in touch mode, and
 * requests focus on it. It then posts a task built from that field to the main looper after a 300
 * ms delay.
 */
package com.lib.heartrate.feature.measure.result

import android.os.Handler
import android.os.Looper
import android.widget.ImageView

import androidx.compose.ui.platform.t_2

import databinding.ResultBinding

class FocusRequestAction(private val binding: ResultBinding) :
    (ImageView) -> Unit {
    override fun invoke(it: ImageView) {
        binding.etBPMNum.run {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()

            Handler(Looper.getMainLooper()).postDelayed(
                t_2(this, 5), 300
            )
        }
    }
}
