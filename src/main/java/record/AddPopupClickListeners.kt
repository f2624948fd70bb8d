package record

import android.view.View
import com.lib.heartrate.feature.dialog.AddPopupWindow

/** The add popup's "measure" row: closes the popup and starts a measurement. */
class MeasureClickListener(private val popup: AddPopupWindow) : (View) -> Unit {
    override fun invoke(view: View) {
        popup.dismiss()
        popup.onMeasureClick()
    }
}

/** The add popup's "add" row: closes the popup and opens a record to fill in by hand. */
class AddClickListener(private val popup: AddPopupWindow) : (View) -> Unit {
    override fun invoke(view: View) {
        popup.dismiss()
        popup.onAddClick()
    }
}

/** The add popup's close button. */
class CloseClickListener(private val popup: AddPopupWindow) : (View) -> Unit {
    override fun invoke(view: View) {
        popup.dismiss()
    }
}
