package oj

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The views of layout_picker_state that StatePickerView uses. */
class StatePickerBinding(
    @JvmField val rv: RecyclerView,
    @JvmField val tvAction: TextView,
    @JvmField val tvSkip: TextView,
)
