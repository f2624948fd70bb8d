/*
 * Returns a floating button labeled by NextButtonComposables. Each click runs PagerAdvanceAction,
 * which moves pager to the next index of pages, so with three pages index 2 becomes 0.
 */
package app.ui.pager

import androidx.compose.material.ExtendedFloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState

fun PagerIndicatorContent(
    pager: MutableIntState,
    pages: Array<Any>,
): @Composable () -> Unit = {
    ExtendedFloatingActionButton(
        text = NextButtonComposables.nextButtonLambda,
        onClick = PagerAdvanceAction(pager = pager, pages = pages),
    )
}
