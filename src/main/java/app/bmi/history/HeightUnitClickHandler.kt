/*
 * Opens a picker that offers cm or ft · in for height, with the current unit preselected, and
 * hands the chosen index to HeightUnitSelectHandler.
 */
package app.bmi.history

import androidx.constraintlayout.helper.widget.Layer
import com.lib.bmi.view.BMIInputDataView
import heartrate.heartratemonitor.bloodpressure.R
import ui.picker.CommonPickerDialog

class HeightUnitClickHandler(private val binding: BMIInputDataView) : Function1<Layer, Unit> {
    override fun invoke(it: Layer) {
        CommonPickerDialog(binding.context, if (binding.isCmUnit()) 0 else 1, binding.context.getString(R.string.height_unit), listOf("cm", "ft · in"), HeightUnitSelectHandler(binding)).show()
    }
}
