/*
 * Returns a composable lambda that passes only label and value to DisplayFlags.labeledText.
 */
package app.ui.pager

import androidx.compose.runtime.Composable
import app.ui.text.DisplayFlags

fun LabeledTextContent(
    label: String,
    value: String,
): @Composable () -> Unit = {
    DisplayFlags.labeledText(label = label, value = value)
}
