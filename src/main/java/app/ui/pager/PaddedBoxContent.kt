/*
 * Builds Scaffold body content: a Box padded by the given insets that passes label, description
 * and the item at the pager's current index to DisplayFlags.labeledText.
 */
package app.ui.pager

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import app.ui.text.DisplayFlags

fun PaddedBoxContent(
    label: String,
    description: String,
    items: Array<Any>,
    pager: MutableIntState,
): @Composable (PaddingValues) -> Unit = { padding ->
    Box(modifier = Modifier.padding(padding)) {
        // Reading pager.intValue here recomposes this body whenever the index changes. The index
        // must stay within items, or the lookup throws.
        DisplayFlags.labeledText(
            label = label,
            value = description,
            items[pager.intValue],
        )
    }
}
