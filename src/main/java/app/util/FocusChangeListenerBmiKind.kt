// The BMI input kind of FocusChangeListener (its `else` kind), moved here as it stood; it names
// BMIInputDataView members (binding.heightClIn, applyHeightInput, refreshInput) the view in the build lacks.
package app.util

import com.lib.bmi.view.BMIInputDataView

internal fun onBmiInputFocusChange(`object`: Any, hasFocus: Boolean) {
            val bMIInputDataView: BMIInputDataView = `object` as BMIInputDataView
            if (!hasFocus) {
                if (bMIInputDataView.binding.heightClIn.visibility == 0) {
                    bMIInputDataView.applyHeightInput()
                    bMIInputDataView.refreshInput()
                }
            }
}
