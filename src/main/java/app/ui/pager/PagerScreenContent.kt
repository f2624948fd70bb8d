/*
 * Assembles a Scaffold pager. One remembered index, starting at 0, is shared by the next button
 * that advances it and the body that shows the item at it. items must not be empty.
 */
package app.ui.pager

import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember

fun PagerScreenContent(
    title: String,
    subtitle: String,
    items: Array<Any>,
): @Composable () -> Unit = {
    val pagerState = remember { mutableIntStateOf(0) }
    Scaffold(
        floatingActionButton = PagerIndicatorContent(pager = pagerState, pages = items),
        content = PaddedBoxContent(label = title, description = subtitle, items = items, pager = pagerState),
    )
}
