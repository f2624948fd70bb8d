package app.heartrate.model

import app.filter.AppSettings
import app.heartrate.db.HRDaoHelper
import com.lib.heartrate.db.HeartRateInfo

/** Heart-rate records for the screens: new blank records, and the stored ones held after a load. */
object HeartRateRepository {

    /** The stored records (not deleted, newest first) as last loaded; null until loaded or after [resetCache]. */
    @Volatile
    var records: List<HeartRateInfo>? = null
        private set

    /** A new record taken now with the user's age and gender and the measure state picked last. */
    @JvmStatic
    fun createInfo(isMeasure: Boolean): HeartRateInfo {
        val now = System.currentTimeMillis()
        return HeartRateInfo().apply {
            recordTime = now
            updateTime = now
            age = AppSettings.age
            gender = AppSettings.gender
            measureState = HeartRateSettings.measureState
            this.isMeasure = isMeasure
        }
    }

    fun resetCache() {
        records = null
    }

    /** Loads the stored records again when [force] is set or none are held. */
    suspend fun refresh(force: Boolean) {
        if (force || records == null) {
            records = HRDaoHelper.getAllRecords()
        }
    }
}
