/*
 * Builds, converts and filters BMI records, using unit codes read from HealthDataPrefs and
 * AppSettings. createDefaultBean seeds a new record from saved settings, and calculateBmi turns
 * its weight and height into a BMI value. buildTagGroups derives filter groups from stored
 * records, and loadTagGroups caches them in tagGroups. filterByTags applies a chosen subset of
 * those groups to a list. The refresh methods write today's record count and newest record time
 * back to HealthDataPrefs on the IO dispatcher, and exportCsv passes records to
 * CsvExportCoroutine.
 */
package app.bmidata

import android.content.Context
import app.bmi.util.BmiUtils
import app.filter.AppSettings
import app.filter.FilterItemInfo
import logging.Log2 as Logger
import app.util.AppUtils
import app.util.saveWeightValue
import com.google.gson.internal.e_2
import com.lib.bmi.db.BMIDaoHelper
import com.lib.bmi.db.BMIDataBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import kotlin.math.roundToInt

object BmiDataHelper {
    /**
     * Cache filled by loadTagGroups; it is rebuilt only when asked or while still empty, so
     * records added later stay unseen until a rebuild.
     */
    private var tagGroups: List<Pair<String, List<FilterItemInfo>>> = emptyList()

    /**
     * Takes gender, age and last height from settings; the weight is converted to match the unit
     * code chosen below.
     */
    fun createDefaultBean(): BMIDataBean {
        val bean = BMIDataBean()
        val appSettings = AppSettings
        bean.gender = appSettings.gender
        bean.age = appSettings.age
        bean.recordTime = System.currentTimeMillis()
        val healthDataPrefs = HealthDataPrefs
        bean.height = healthDataPrefs.lastHeight.toDouble()

        // 初始化体重/身高单位
        if (!appSettings.firstLaunch) {
            bean.weightUnit = healthDataPrefs.weightUnit
            bean.heightUnit = healthDataPrefs.heightUnit
        } else {
            // On first launch no unit has been saved yet, so the units are picked from the device
            // locale's country code.
            val context = AppUtils.getAppContext()
            var useImperialUnits = false
            try {
                val countryCode = context.resources.configuration.locales[0].country.lowercase(Locale.getDefault())
                Logger.log("countryCode ===> $countryCode")
                // A match with the value from e_2.l selects imperial units; any exception leaves
                // the metric default.
                useImperialUnits = countryCode == e_2.l("", "")
            } catch (e: Exception) {
            }
            if (useImperialUnits) {
                bean.weightUnit = 0
                bean.heightUnit = 3
            } else {
                bean.weightUnit = 1
                bean.heightUnit = 0
            }
        }

        // 转换体重值
        val weight = healthDataPrefs.lastWeight.toDouble()
        // Unit 1 keeps the stored weight as is; any other code converts it with kgToLb.
        bean.weight = when (1) {
            bean.weightUnit -> weight
            else -> BmiUtils.kgToLb(weight)
        }
        return bean
    }

    /**
     * Returns BMI rounded HALF_UP to one decimal, e.g. 70 kg at 175 cm gives 70 / 3.0625 = 22.857,
     * so 22.9; any failure gives 0f.
     */
    fun calculateBmi(sourceData: BMIDataBean): Float {
        return try {
            val bmi = if (sourceData.heightUnit == 0) {
                if (sourceData.weightUnit == 1) {
                    sourceData.weight / (sourceData.height * 0.01 * (sourceData.height * 0.01))
                } else {
                    // Pounds with centimetres: 0.453 converts the weight before the metric
                    // formula.
                    sourceData.weight * 0.453 / (sourceData.height * 0.01 * (sourceData.height * 0.01))
                }
            } else if (sourceData.weightUnit == 1) {
                val feetInches = BmiUtils.toFeetInches(sourceData.height)
                var feet = feetInches.first
                var inches = feetInches.second.roundToInt()
                // A rounded 12 inches is carried into a whole foot, so 5 ft 11.6 in becomes 6 ft 0
                // in.
                if (inches == 12) {
                    feet += 1
                    inches = 0
                }
                val heightInMeters = inches * 0.0254 + feet * 0.3048
                sourceData.weight / (heightInMeters * heightInMeters)
            } else {
                // Imperial formula using the height as stored, e.g. 154 and 68 give 154 / 4624 ×
                // 703 ≈ 23.4.
                sourceData.weight / (sourceData.height * sourceData.height) * 703
            }
            // A zero height yields Infinity or NaN, whose string BigDecimal rejects, so such input
            // ends in the 0f branch.
            BigDecimal(bmi.toString()).setScale(1, RoundingMode.HALF_UP)
                .toDouble().toFloat()
        } catch (e: Throwable) {
            0f
        }
    }

    /**
     * Copies every field, including id, so saving the copy targets the same stored row as the
     * original.
     */
    fun copyBean(info: BMIDataBean): BMIDataBean {
        return BMIDataBean(
            info.id,
            info.recordTime,
            info.updateTime,
            info.gender,
            info.age,
            info.height,
            info.heightUnit,
            info.weight,
            info.weightUnit,
            info.bmi,
            info.notes,
            info.isDeleted,
            info.intBak1,
            info.intBak2,
            info.longBak1,
            info.longBak2,
            info.doubleBack1,
            info.doubleBack2,
            info.stringBak1,
            info.stringBak2,
            info.jsonBack
        )
    }

    /**
     * A record passes when every non-empty group it was tested against matched; with no applicable
     * groups every record passes.
     */
    fun filterByTags(
        list: List<BMIDataBean>,
        filterTags: List<Pair<String, List<FilterItemInfo>>>
    ): ArrayList<BMIDataBean> {
        val result = arrayListOf<BMIDataBean>()
        list.forEach { record ->
            // 组内任一标签匹配即可, 各组之间须全部匹配
            val filterResults = arrayListOf<Boolean>()
            filterTags.forEach inner@{ group ->
                if (group.second.isEmpty()) return@inner
                /**
                 * The first item's group decides the group type; types other than "Profile" and
                 * "notes" add no result and do not block the record.
                 */
                val groupType = group.second[0].group
                when (groupType) {
                    "Profile" -> {
                        val matchItem = group.second.find {
                            record.age == it.age &&
                                    record.gender == it.gender
                        }
                        filterResults.add(matchItem != null)
                    }

                    "notes" -> {
                        val matchNote = group.second.find {
                            record.notes != null &&
                                    record.notes.contains(it.name)
                        }
                        filterResults.add(matchNote != null)
                    }
                }
            }
            if (filterResults.isEmpty() || !filterResults.contains(false)) {
                result.add(record)
            }
        }
        return result
    }

    private fun buildTagGroups(records: List<BMIDataBean>): List<Pair<String, List<FilterItemInfo>>> {
        val profiles = arrayListOf<FilterItemInfo>()
        // One profile per distinct gender-age pair, in the order each pair first appears.
        val uniqueAges = records.groupBy { "${it.gender}-${it.age}" }
        uniqueAges.forEach { group ->
            profiles.add(
                FilterItemInfo(
                    name = "Profile",
                    group = "Profile",
                    gender = group.value[0].gender,
                    age = group.value[0].age
                )
            )
        }
        // A linked set drops duplicate notes but keeps their first-seen order.
        val notes = linkedSetOf<String>()
        records.forEach { record ->
            record.notes?.forEach { note ->
                notes.add(note)
            }
        }
        val tainIds = notes.map { note ->
            FilterItemInfo(name = note, group = "notes")
        }
        return listOf("Profile" to profiles, "notes" to tainIds)
    }

    fun saveProfileSnapshot() {
        val sp = HealthDataPrefs
        sp.lastProfileUpdateTime = AppSettings.profileUpdateTime
        sp.profileSnapshotTime = System.currentTimeMillis()
    }

    fun saveWeight(inputWeight: Double) {
        val weight = when (HealthDataPrefs.weightUnit) {
            1 -> inputWeight
            else -> BmiUtils.lbToKg(inputWeight)
        }
        weight.saveWeightValue()
    }

    /**
     * Does not switch dispatchers itself, so the database query runs on the caller's context.
     */
    suspend fun loadTagGroups(rebuild: Boolean): List<Pair<String, List<FilterItemInfo>>> {
        if (rebuild || this.tagGroups.isEmpty()) {
            val records = BMIDaoHelper.queryAllRecords()
            this.tagGroups = buildTagGroups(records)
        }
        // Returns new FilterItemInfo objects built from name, group, gender and age, so the cached
        // items themselves are not handed out.
        return this.tagGroups.map { (key, items) ->
            key to items.map { item ->
                FilterItemInfo(
                    name = item.name,
                    group = item.group,
                    gender = item.gender,
                    age = item.age
                )
            }
        }
    }

    suspend fun refreshNewestByRecord() {
        val now = System.currentTimeMillis()
        val start = AppUtils.startOfDayMillis(now)
        val end = AppUtils.endOfDayMillis(now)
        val records = withContext(Dispatchers.IO) {
            BMIDaoHelper.queryRecordRange(start, end)
        }
        // The first entry of the day's range supplies the newest time, so this relies on the order
        // queryRecordRange returns.
        val target = records.firstOrNull()
        if (target != null) {
            HealthDataPrefs.apply {
                newestRecordTime = target.recordTime
                todayRecordCount = records.size
            }
        } else {
            // With no records today, the current time is stored and the count is reset to 0.
            HealthDataPrefs.apply {
                newestRecordTime = System.currentTimeMillis()
                todayRecordCount = 0
            }
        }
    }

    fun refresh() {
        // Starts an unowned coroutine each call, so the caller cannot wait for or cancel the
        // update.
        CoroutineScope(Dispatchers.IO).launch { refreshNewestByRecord() }
    }

    fun exportCsv(context: Context, records: List<BMIDataBean>): Boolean =
        CsvExportCoroutine(context, records).export()
}
