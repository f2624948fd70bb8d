/*
 * Performs the save. In mode 2 it logs the add events first. It then stamps bmiInfo's id and
 * update time, stores the input unit, gender, weight and height preferences, and flags each record
 * in recordsToReplace as deleted. Next it saves bmiInfo and copies its fields into the profile
 * settings. It reloads all records to set the has-data flag, saves a snapshot and tag groups, and
 * finishes the activity last.
 */
package app.bmi.result

import app.bmidata.BmiDataHelper
import app.bmidata.HealthDataPrefs
import app.bmi.util.BmiUtils
import com.lib.bmi.db.BMIDaoHelper
import com.lib.bmi.db.BMIDataBean
import com.lib.bmi.ui.BMIResultActivity
import analytics.AnalyticsHub
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import app.prefs.EventLogger
import app.filter.AnalyticsEvents
import app.filter.AppSettings
import app.filter.TextResourceIds
import app.health.HealthStoreHelper
import app.util.AppUtils

class SaveDataCoroutine(
    private val activity: BMIResultActivity,
    private val recordsToReplace: List<BMIDataBean>
) {

    /** Saves the current record, updates the stored profile and closes the screen. */
    suspend fun run() {
        // Only mode 2 logs the add-new events and stores last_input_height; every other mode
        // counts as editing.
        val saveCount = 2
        if (activity.mode == saveCount) {
            AppUtils.recordLaunchCount()
            TextResourceIds.isLoaded = true
            AnalyticsHub.instance
                .track("app_add_new_data", AnalyticsEvents.addNewData)
            EventLogger.logWithParams(activity, "wg_add_success", true)
            EventLogger.logFirstIfNeeded(activity.applicationContext, "wg_save_first")
        }

        activity.bmiInfo.let {
            // An id is assigned from the clock only when missing, so an edited record keeps its id
            // while updateTime is refreshed on every save.
            if (it.id == null) {
                it.id = System.currentTimeMillis() // bmiInfo.id field set
            }
            it.updateTime = System.currentTimeMillis() // bmiInfo.updateTime set
        }

        val inputView = activity.binding.inputData
        val isEditor = (activity.mode != saveCount)
        inputView.flush()

        HealthDataPrefs.setLastInputUnit(if (inputView.isMetric()) 1 else 0)
        HealthDataPrefs.setLastInputGender(if (inputView.isFemale()) 0 else 3)

        val bean = inputView.bmiDataBean
        BmiDataHelper.saveWeight(bean.weight)
        val height = bean.height

        if (!isEditor) {
            // Unit 0 stores the height as entered; any other unit multiplies it by 2.54, so 70
            // becomes 177.8. runBlocking holds the calling thread until the store returns.
            if (HealthDataPrefs.getUnit() == 0) {
                runBlocking {
                    HealthStoreHelper.saveSyncFloatData("last_input_height", height.toFloat(), false)
                }
            } else {
                // Height was entered in inches; store it in centimetres
                runBlocking {
                    HealthStoreHelper.saveSyncFloatData("last_input_height", (height * 2.54).toFloat(), false)
                }
            }
        }

        if (recordsToReplace.isNotEmpty()) {
            for (oldRecord in recordsToReplace) {
                // Replaced records stay in the database with isDeleted set, so queries that filter
                // on IsDeleted being false, like the one in PreSaveCoroutine, skip them.
                oldRecord?.apply {
                    isDeleted = true
                    updateTime = System.currentTimeMillis()
                    BMIDaoHelper.getDaoSession().bmiDataBeanDao.update(oldRecord)
                }
            }
            AnalyticsHub.instance
                .track("wg_last_record_changed")
        }

        BMIDaoHelper.saveRecordFlow(activity.bmiInfo)
        HealthDataPrefs.clearPending()

        AppSettings.age = activity.bmiInfo.age
        AppSettings.gender = activity.bmiInfo.gender
        HealthDataPrefs.heightText = activity.bmiInfo.height.toString()
        HealthDataPrefs.weightText =
            BmiUtils.getWeightInKg(activity.bmiInfo, 1).toString()

        // The records are reloaded after saving so the has-data flag includes the new record; an
        // empty result also clears all AppSettings.
        val records = BMIDaoHelper.loadAllData(false, true)
        if (records.isEmpty()) {
            AppSettings.setHasData(false)
            AppSettings.clearAll()
        } else {
            AppSettings.setHasData(true)
            AppSettings.showData(true)
        }

        BmiDataHelper.saveProfileSnapshot()

        BMIResultActivity.saveRecord(activity, activity.bmiInfo)

        AnalyticsHub.instance
            .track("BMI_REFRESH_RECORD", activity.bmiInfo)

        BmiDataHelper.loadTagGroups(true)

        // Runs finish on the main dispatcher only after every save step above has returned.
        withContext(Dispatchers.Main) {
            activity.finish()
        }
    }
}
