/*
 * Applies the height unit chosen in the picker. It toggles the view only when the choice differs
 * from its current unit, then saves the unit and, unless the value has changed, the last input
 * height.
 */
package app.bmi.history

import app.bmidata.HealthDataPrefs
import app.health.HealthStoreHelper
import com.lib.bmi.view.BMIInputDataView

class HeightUnitSelectHandler(private val binding: BMIInputDataView) : Function1<Int, Unit> {
    override fun invoke(position: Int) {
        if (binding.isCmUnit() && position == 1) {
            binding.toggleHeightUnit()
        }
        if (!binding.isCmUnit() && position == 0) {
            binding.toggleHeightUnit()
        }
        // The saved unit code is 0 for centimetres and 3 otherwise.
        HealthDataPrefs.saveHeightUnit(if (binding.isCmUnit()) 0 else 3)
        val heightCm = binding.bmiDataBean.getHeight()
        if (!binding.isValueChanged()) {
            // The last input height is stored in centimetres
            if (HealthDataPrefs.heightUnit() == 0) {
                HealthStoreHelper.saveSyncFloatData("last_input_height", heightCm.toFloat(), false)
            } else {
                // For any unit code other than 0, a height of 70 is saved as 177.8.
                HealthStoreHelper.saveSyncFloatData("last_input_height", (heightCm * 2.54).toFloat(), false)
            }
        }
    }
}
