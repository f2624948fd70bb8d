/*
 * Holds a date-and-time picker dialog's views: four NumberPickers for year, day, hour and minute,
 * plus cancel and confirm texts. inflate creates dialog_calendar_picker detached and hands it to
 * bind, which finds each view by id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import heartrate.heartratemonitor.bloodpressure.R

/** Binding of dialog_calendar_picker. */
class DialogCalendarPickerBinding private constructor(
    private val rootView: View,
    val yearPicker: NumberPicker,
    val dayPicker: NumberPicker,
    val hourPicker: NumberPicker,
    val minutePicker: NumberPicker,
    val tvCancel: TextView,
    val tvConfirm: TextView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * The given view becomes the root, and every picker and text is searched for under it.
         */
        @JvmStatic
        fun bind(view: View) = DialogCalendarPickerBinding(
            view, view.findViewById(R.id.yearPicker), view.findViewById(R.id.dayPicker),
            view.findViewById(R.id.hourPicker), view.findViewById(R.id.minutePicker),
            view.findViewById(R.id.tvCancel), view.findViewById(R.id.tvConfirm)
        )

        /**
         * Nothing is attached here; the caller must place the returned root, for example as a
         * dialog's content.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.dialog_calendar_picker, null, false))
    }
}
