package app.ui.pager

import androidx.compose.runtime.MutableIntState

class PagerAdvanceAction(
    private val pager: MutableIntState,
    private val pages: Array<Any>,
) : () -> Unit {
    /**
     * Requires non-empty pages, since a zero size makes the modulo throw.
     */
    override fun invoke() {
        // Wrap around to the start when the user hits next on the last page.
        pager.intValue = (pager.intValue + 1) % pages.size
    }
}
