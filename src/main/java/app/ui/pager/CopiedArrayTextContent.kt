/*
 * Returns a composable lambda that passes label, value and a spread copy of values to
 * DisplayFlags.labeledText.
 */
package app.ui.pager

import androidx.compose.runtime.Composable
import app.ui.text.DisplayFlags

fun CopiedArrayTextContent(
    label: String,
    value: String,
    values: Array<Any>,
): @Composable () -> Unit = {
    DisplayFlags.labeledText(label = label, value = value, *values)
}
