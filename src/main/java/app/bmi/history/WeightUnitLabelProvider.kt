/*
 * Supplies the weight unit label for the input view, either "kg" or "lbs".
 */
package app.bmi.history

import com.lib.bmi.view.BMIInputDataView

class WeightUnitLabelProvider(private val binding: BMIInputDataView) : Function0<String> {
    override fun invoke(): String {
        return if (binding.isKgUnit()) "kg" else "lbs"
    }
}
