/*
 * Opens a picker that offers kg or lb for weight, preselecting index 0 for kg and 1 otherwise, and
 * passes the chosen index to WeightUnitSelectHandler.
 */
package app.bmi.history

import androidx.constraintlayout.helper.widget.Layer
import com.lib.bmi.view.BMIInputDataView
import heartrate.heartratemonitor.bloodpressure.R
import ui.picker.CommonPickerDialog

class WeightUnitClickHandler(private val binding: BMIInputDataView) : Function1<Layer, Unit> {
    override fun invoke(it: Layer) {
        CommonPickerDialog(binding.context, if (binding.isKgUnit()) 0 else 1, binding.context.getString(R.string.weight_unit), listOf("kg", "lb"), WeightUnitSelectHandler(binding)).show()
    }
}
