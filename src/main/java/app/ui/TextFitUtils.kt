/*
 * Shrinks text sizes to fit a width, a height and a line limit by measuring with StaticLayout and
 * TextPaint, and breaks text into lines limited by width. fitTextSize lowers the size one dp at a
 * time until the layout fits. autoSizeText feeds it a TextView's paint and limits, then applies
 * the result. wrapTextToLines shrinks the size for its longest piece, then inserts newlines. Both
 * methods change the given paint's textSize as a side effect, so the caller's paint keeps the last
 * size tried.
 */
package app.ui

import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.TypedValue
import android.widget.TextView
import com.google.gson.internal.e_2
import language.AiChatStrings
import java.util.Locale
import kotlin.math.floor

// ── Text Fit / Measure Utils ──────────────────────────────────────────────────

object TextFitUtils {

    /**
     * Finds the largest text size that fits within the given constraints.
     */
    fun fitTextSize(
        paint: TextPaint,
        initialTextSize: Float,
        text: String,
        constraintWidth: Int,
        constraintHeight: Int = -1,
        minTextSize: Float = UiHelper.dpToPx(10),
        maxLines: Int = 1000,
        allCaps: Boolean = false,
        applyMarkdown: Boolean = false
    ): Float {
        var textSize = initialTextSize
        if (constraintWidth <= 0) {
            // (x + x) / 2 is x, so a width of zero or less returns the starting size floored to a
            // whole pixel.
            return floor(((textSize + textSize) / 2).toDouble()).toFloat()
        }

        val workingText = when {
            allCaps -> text.uppercase(Locale.ROOT)
            else -> if (applyMarkdown) MarkdownFormatter.format(text) else text
        }

        paint.apply { isAntiAlias = true; this.textSize = textSize }
        var layout = StaticLayout.Builder
            .obtain(workingText, 0, workingText.length, paint, constraintWidth)
            .setAlignment(Layout.Alignment.ALIGN_CENTER)
            .setLineSpacing(0f, 1f)
            .setIncludePad(false)
            .build()

        // The check runs before each decrement, so the final size can end up below minTextSize by
        // less than one dp step.
        while ((layout.lineCount > maxLines || (constraintHeight != -1 && layout.height > constraintHeight)) && textSize > minTextSize) {
            textSize -= UiHelper.dpToPx(1)
            paint.textSize = textSize
            // The layout is rebuilt with the same settings as the builder above: centred, spacing
            // multiplier 1, no extra spacing and no padding.
            layout = StaticLayout(workingText, paint, constraintWidth, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false)
        }

        val locale = AiChatStrings.currentLocale.language.lowercase(AiChatStrings.currentLocale)
        // For languages other than the three listed, the longest space-separated word must also
        // fit on a single line.
        if (e_2.l("", "") != locale && e_2.l("", "") != locale && e_2.l("", "") != locale) {
            // Only a strictly longer word replaces the current one, so ties keep the first longest
            // word.
            val longestWord = workingText.split(" ").fold("") { acc, w -> if (w.length > acc.length) w else acc }
            while (paint.measureText(longestWord) > constraintWidth && textSize > minTextSize) {
                textSize -= UiHelper.dpToPx(1)
                paint.textSize = textSize
            }
        }

        return floor(textSize.toDouble()).toFloat()
    }

    /**
     * Convenience wrapper that takes width and line limits from the view and applies fit.
     */
    fun autoSizeText(
        textView: TextView,
        minTextSize: Float,
        maxTextSize: Float = UiHelper.dpToPx(10),
        width: Int = textView.maxWidth,
        height: Int = -1,
        allCaps: Boolean = false,
        markdown: Boolean = true
    ) {
        // This method's minTextSize is passed as the starting size, and its maxTextSize is passed
        // as the floor that fitTextSize won't go below.
        val size = fitTextSize(
            paint = textView.paint,
            initialTextSize = minTextSize,
            text = textView.text.toString(),
            constraintWidth = width,
            constraintHeight = height,
            minTextSize = maxTextSize,
            maxLines = textView.maxLines,
            allCaps = allCaps,
            applyMarkdown = markdown
        )
        // The size is applied in pixels because fitTextSize works on the paint's pixel size.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    /**
     * Wraps text into lines limited by width, splitting on the given character.
     */
    fun wrapTextToLines(
        textView: TextView,
        constraintWidth: Int,
        initialTextSize: Float,
        text: String,
        maxLines: Int = -1,
        splitChar: String = e_2.l("", ""),
        keepWordFits: Boolean = true,
        minTextSize: Float = UiHelper.dpToPx(10)
    ) {
        var textSize = initialTextSize
        // An explicit maxLines is used first, then the view's own limit, and otherwise 1000 as an
        // effectively unlimited count.
        val resolvedMaxLines = if (maxLines > 0) maxLines else if (textView.maxLines > 0) textView.maxLines else 1000

        val parts = mutableListOf<String>()
        var current = ""
        for (c in text) {
            current += c
            // Each part keeps its trailing separator, so "a b" becomes "a " and "b", and joining
            // the parts gives back the original text.
            if (c.toString() == splitChar || c.toString() == " ") {
                parts.add(current)
                current = ""
            }
        }
        if (current.isNotEmpty()) parts.add(current)

        val longestPart = parts.maxByOrNull { it.length } ?: ""
        if (keepWordFits) {
            while (textView.paint.measureText(longestPart) > constraintWidth && textSize > minTextSize) {
                textSize -= UiHelper.dpToPx(1)
                textView.paint.textSize = textSize
            }
        }

        // The final size is applied before the lines are measured; without keepWordFits it is
        // simply initialTextSize.
        textView.paint.textSize = textSize
        val sb = StringBuffer()
        var lineCount = 1
        var lineText = ""
        for (part in parts) {
            // A new line starts only while lines remain, so once lineCount reaches the limit the
            // rest is added to the last line. A part that is too wide for an empty line still
            // pushes an empty line first.
            if (textView.paint.measureText(lineText + part) > constraintWidth && lineCount < resolvedMaxLines) {
                sb.append(lineText + "\n")
                lineCount++
                lineText = part
            } else {
                lineText += part
            }
        }
        if (lineText.isNotEmpty()) sb.append(lineText)

        textView.text = sb
    }
}
