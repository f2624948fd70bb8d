package app.util

import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import androidx.compose.ui.platform.t_2
import com.lib.bmi.view.BMIInputDataView

class FocusChangeListener(
    val `object`: KeyEvent.Callback,
    val type: Int)  : View.OnFocusChangeListener
{
    public override fun onFocusChange(view: View?, hasFocus: Boolean) {
        when (this.type) {
            0 -> {
            val feedbackDialog: FeedbackDialog = this.`object` as FeedbackDialog
            if (hasFocus) {
                val editText: View = feedbackDialog.binding.editText
                editText.isFocusable = true
                editText.isFocusableInTouchMode = true
                editText.requestFocus()
                Handler(Looper.getMainLooper()).postDelayed(t_2(editText, 5), 300)
            }
        }
            else -> {
            val bMIInputDataView: BMIInputDataView = this.`object` as BMIInputDataView
            if (!hasFocus) {
                if (bMIInputDataView.binding.heightClIn.visibility == 0) {
                    bMIInputDataView.applyHeightInput()
                    bMIInputDataView.refreshInput()
                }
            }
        }
        }

    }
}
