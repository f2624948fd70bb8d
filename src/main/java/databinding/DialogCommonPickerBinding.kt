/*
 * Holds a single-value picker dialog's views: a title, one NumberPicker, and cancel and confirm
 * texts. inflate creates dialog_common_picker detached and passes it to bind, which finds the four
 * views by id under it.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import heartrate.heartratemonitor.bloodpressure.R

/** Binding of dialog_common_picker. */
class DialogCommonPickerBinding private constructor(
    private val rootView: View,
    val tvTitle: TextView,
    val picker: NumberPicker,
    val tvCancel: TextView,
    val tvConfirm: TextView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * The view passed in is kept as the root, so it must be the top of the picker layout.
         */
        @JvmStatic
        fun bind(view: View) = DialogCommonPickerBinding(
            view, view.findViewById(R.id.tvTitle), view.findViewById(R.id.picker),
            view.findViewById(R.id.tvCancel), view.findViewById(R.id.tvConfirm)
        )

        /**
         * A null parent means the layout's root params take effect only once a window or parent
         * adds the view.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.dialog_common_picker, null, false))
    }
}
