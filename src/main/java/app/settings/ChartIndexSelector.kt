/*
 * Maps a heart-rate chart position to its index in InfoRecipes.hrKeys and opens that info detail;
 * ids absent from hrKeys give -1 and are ignored.
 */
package app.settings

import app.filter.AnalyticsEvents
import app.recipeinfo.InfoRecipes

class ChartIndexSelector(private val fragment: TrendsFragment) : Function1<Int, Unit> {
    override fun invoke(idx: Int) {
        val curIdx = fragment.viewModel.heartRateIds
        val indices = InfoRecipes.hrKeys
        val typeId = indices.indexOf(curIdx[idx])

        if (typeId >= 0) {
            TrendsFragment.openInfoDetail(fragment, typeId, AnalyticsEvents.HEART_RATE)
        }
    }
}
