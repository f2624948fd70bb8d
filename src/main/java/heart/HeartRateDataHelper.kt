package heart

import app.heartrate.model.HeartRateRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Reloads the held heart-rate records in the background (the main screen's resume and refresh event). */
object HeartRateDataHelper {
    @JvmStatic
    fun refresh() {
        CoroutineScope(Dispatchers.IO).launch { HeartRateRepository.refresh(true) }
    }
}
