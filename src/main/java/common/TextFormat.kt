package common

import androidx.core.text.BidiFormatter

/** Text made safe for the layout direction of the current locale. */
object TextFormat {
    fun format(text: String): String = BidiFormatter.getInstance().unicodeWrap(text)
}
