/*
 * Maps a blood-sugar chart segment to its index in InfoRecipes.bsKeys and opens that info detail;
 * ids absent from bsKeys give -1 and open nothing.
 */
package app.settings

import app.filter.AnalyticsEvents
import app.recipeinfo.InfoRecipes

class SecondaryChartSelector(private val fragment: TrendsFragment) : Function1<Int, Unit> {
    override fun invoke(segIdx: Int) {
        val curIdx = fragment.viewModel.bloodSugarIds
        val indices = InfoRecipes.bsKeys
        val typeId = indices.indexOf(curIdx[segIdx])

        if (typeId >= 0) {
            TrendsFragment.openInfoDetail(fragment, typeId, AnalyticsEvents.BLOOD_SUGAR)
        }
    }
}
