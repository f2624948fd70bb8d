/*
 * Commits the height typed in centimetres and refreshes the BMI display when a height field loses
 * focus, but only while the centimetre input group is visible.
 */
package app.bmi.history

import android.view.View
import com.lib.bmi.view.BMIInputDataView

class HeightFocusListener(private val binding: BMIInputDataView) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            val clHeightCm = binding.binding.heightClCm
            if (clHeightCm.visibility == View.VISIBLE) {
                binding.commitHeightInput()
                binding.updateBmiDisplay()
            }
        }
    }
}
