/*
 * Commits the typed weight and refreshes the BMI display whenever a weight field loses focus, with
 * no check of the visible unit.
 */
package app.bmi.history

import android.view.View
import com.lib.bmi.view.BMIInputDataView

class WeightFocusListener(private val binding: BMIInputDataView) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            binding.commitWeightInput()
            binding.updateBmiDisplay()
        }
    }
}
