/*
 * Maps a blood-pressure chart segment to its index in InfoRecipes.bpKeys and opens that info
 * detail; ids absent from bpKeys give -1 and open nothing.
 */
package app.settings

import app.filter.AnalyticsEvents
import app.recipeinfo.InfoRecipes

class ChartTypeSelector(private val fragment: TrendsFragment) : Function1<Int, Unit> {
    override fun invoke(segIdx: Int) {
        val curIdx = fragment.viewModel.bloodPressureIds
        val indices = InfoRecipes.bpKeys
        val typeId = indices.indexOf(curIdx[segIdx])

        if (typeId >= 0) {
            TrendsFragment.openInfoDetail(fragment, typeId, AnalyticsEvents.BLOOD_PRESSURE)
        }
    }
}
