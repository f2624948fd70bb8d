package androidx.appcompat.widget.picker

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.EditText
import android.widget.NumberPicker

/** The record screen's wheel picker: a NumberPicker with a selected-text colour and typefaces. */
class NumberPickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NumberPicker(context, attrs) {

    init {
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
    }

    private val input: EditText?
        get() = (0 until childCount).map { getChildAt(it) }.filterIsInstance<EditText>().firstOrNull()

    fun setSelectedTextColor(color: Int) {
        input?.setTextColor(color)
    }

    /** The typeface of the values above and below the selected one (the wheel's paint). */
    fun setContentNormalTextTypeface(typeface: Typeface?) {
        try {
            val field = NumberPicker::class.java.getDeclaredField("mSelectorWheelPaint").apply { isAccessible = true }
            (field.get(this) as? Paint)?.typeface = typeface
            invalidate()
        } catch (e: ReflectiveOperationException) {
        }
    }

    fun setContentSelectedTextTypeface(typeface: Typeface?) {
        input?.typeface = typeface
    }
}
