package app.settings

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.recipeinfo.InfoRecipes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * The Tracker tab's article suggestions (image, title) under each trends page: heart rate (also
 * shown under BMI) on [trendsFlow], blood pressure on [bloodPressureFlow], blood sugar on [pulseFlow].
 * [infoIds] are the article ids of the heart-rate items, in the order shown. [feed] hands them to
 * the pages' view models of the activity (the Tracker tab and TrackerActivity share it).
 */
class TrendsViewModel : ViewModel() {
    private val trends = MutableSharedFlow<List<Pair<Int, String>>>(replay = 1)
    private val bloodPressure = MutableSharedFlow<List<Pair<Int, String>>>(replay = 1)
    private val pulse = MutableSharedFlow<List<Pair<Int, String>>>(replay = 1)
    val trendsFlow: SharedFlow<List<Pair<Int, String>>> get() = trends
    val bloodPressureFlow: SharedFlow<List<Pair<Int, String>>> get() = bloodPressure
    val pulseFlow: SharedFlow<List<Pair<Int, String>>> get() = pulse

    var infoIds: List<Int> = emptyList()
        private set

    fun load(context: Context) {
        val appContext = context.applicationContext
        viewModelScope.launch(Dispatchers.IO) {
            if (InfoRecipes.hrTexts.isEmpty()) InfoRecipes.loadTexts(appContext)
            infoIds = InfoRecipes.hrKeys.take(SHOWN)
            trends.emit(InfoRecipes.hrImages.zip(InfoRecipes.hrTexts).take(SHOWN))
            bloodPressure.emit(InfoRecipes.bpImages.zip(InfoRecipes.bpTexts).take(SHOWN))
            pulse.emit(InfoRecipes.bsImages.zip(InfoRecipes.bsTexts).take(SHOWN))
        }
    }

    fun feed(owner: LifecycleOwner, activity: FragmentActivity) {
        owner.lifecycleScope.launch { trendsFlow.collect(TrendsDataCollector(activity)) }
        owner.lifecycleScope.launch { bloodPressureFlow.collect(BloodPressureCollector(activity)) }
        owner.lifecycleScope.launch { pulseFlow.collect(PulseCollector(activity)) }
    }

    private companion object {
        /** A trends page shows three suggestions (OptionsSheetAdapter.bindItems). */
        const val SHOWN = 3
    }
}
