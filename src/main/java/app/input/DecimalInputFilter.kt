package app.input

import android.text.InputFilter
import android.text.Spanned

/**
 * Accepts a number with at most [integerDigits] digits before the point and [decimalDigits]
 * after it; the point itself only when [allowDecimal].
 */
class DecimalInputFilter(
    private val decimalDigits: Int,
    private val integerDigits: Int,
    private val allowDecimal: Boolean
) : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = dest.substring(0, dstart) + source.subSequence(start, end) + dest.substring(dend)
        if (result.isEmpty()) return null
        val parts = result.split('.')
        val ok = parts.size <= (if (allowDecimal) 2 else 1) &&
            parts.all { part -> part.all { it.isDigit() } } &&
            parts[0].length <= integerDigits &&
            (parts.size == 1 || parts[1].length <= decimalDigits)
        return if (ok) null else ""
    }
}
