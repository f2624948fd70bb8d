/*
 * Applies the weight unit picked in the dialog. It toggles the view only when the choice differs
 * from its current unit, then saves the unit and the view's current weight.
 */
package app.bmi.history

import app.bmidata.BmiDataHelper
import app.bmidata.HealthDataPrefs
import com.lib.bmi.view.BMIInputDataView

class WeightUnitSelectHandler(private val binding: BMIInputDataView) : Function1<Int, Unit> {
    override fun invoke(position: Int) {
        if (binding.isKgUnit() && position == 1) {
            binding.toggleWeightUnit()
        }
        if (!binding.isKgUnit() && position == 0) {
            binding.toggleWeightUnit()
        }
        // The saved weight unit code is 1 for kg and 0 otherwise.
        HealthDataPrefs.saveWeightUnit(if (binding.isKgUnit()) 1 else 0)
        val weightKg = binding.bmiDataBean.getWeight()
        binding.isValueChanged()
        BmiDataHelper.saveWeight(weightKg)
    }
}
