/*
 * Creates new blood pressure records seeded from BpPreferences and AppSettings, filters record
 * lists by gender-age and note conditions, builds and caches a summary of distinct gender-age
 * pairs and note tags, copies today's newest reading into BpPreferences, and exports records as
 * CSV. The summary cache is shared state: getSummary rebuilds it only when a refresh is requested
 * or both of its lists are empty. refresh() runs refreshNewestByRecord first and then, if forced,
 * getSummary(true) on the IO dispatcher.
 */
package bloodpressure.data

import com.lib.bloodpressure.db.BloodPressureInfo
import bloodpressure.repository.BloodPressureRepository
import app.filter.AppSettings
import app.util.AppUtils
import analytics.AnalyticsHub
import android.app.Activity
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import heartrate.heartratemonitor.bloodpressure.R

/**
 * 血压数据统一入口：封装获取规则、筛选和分组汇总。
 */
object BPDataHelper {

    /**
     * A pair of two empty lists means the summary has not been built. If the repository holds no
     * records, the built summary is also empty, so every getSummary call queries the repository
     * again.
     */
    private var summaryCache: Pair<List<Pair<Int, Int>>, List<String>> = Pair(emptyList(), emptyList())

    fun newRecord(): BloodPressureInfo {
        return BloodPressureInfo().apply {
            val now = System.currentTimeMillis()
            // The id and both times come from one clock reading, so they are equal on a new
            // record.
            id = now
            updateTime = now
            recordTime = now
            systolic = BpPreferences.systolic
            diastolic = BpPreferences.diastolic
            pulse = BpPreferences.pulse
            age = AppSettings.getAge()
            gender = AppSettings.getGender()
            // A new record starts with no tags, so filterRecords and exportCSV treat it as having
            // no notes.
            notes = ArrayList()
            isDeleted = false
        }
    }

    /**
     * 第一组条件按性别和年龄匹配，第二组条件按备注匹配；条件为空时不过滤。
     */
    fun filterRecords(
        records: List<BloodPressureInfo>,
        filterConditions: List<Pair<*, List<FilterItem>>>
    ): List<BloodPressureInfo> {
        if (records.isEmpty()) {
            return emptyList()
        }

        // Only the second value of the first two condition pairs is read, and any later pairs are
        // ignored. An empty group matches every record. For example, conditions [(x, [gender 1,
        // age 30]), (y, [])] keep only records with gender 1 and age 30, whatever their notes.
        return records.filter { record ->
            (filterConditions.isEmpty() || filterConditions[0].second.isEmpty() || filterConditions[0].second.any {
                it.gender == record.gender && it.age == record.age
            }) && (filterConditions.size < 2 || filterConditions[1].second.isEmpty() || filterConditions[1].second.any {
                record.notes.contains(it.note)
            })
        }
    }

    suspend fun buildGroupSummary(): Pair<List<Pair<Int, Int>>, List<String>> {
        val allRecords = BloodPressureRepository.getAllRecords()
        val genderAgeList = mutableListOf<Pair<Int, Int>>()

        // groupBy keeps keys in first-seen order, so each distinct gender-age pair appears once,
        // taken from the first record of its group.
        allRecords.groupBy { "${it.gender}-${it.age}" }
            .forEach { (_, groupedList) ->
                genderAgeList.add(Pair(groupedList[0].gender, groupedList[0].age))
            }

        // toSet removes duplicate notes and keeps their first-seen order.
        val allNotes = allRecords.flatMap { it.notes }.toSet().toList()
        val tagList = allNotes

        return Pair(genderAgeList, tagList)
    }

    suspend fun getSummary(refresh: Boolean): Pair<List<Pair<Int, Int>>, List<String>> {
        if (refresh) {
            summaryCache = Pair(emptyList(), emptyList())
        }

        if (summaryCache.first.isEmpty() && summaryCache.second.isEmpty()) {
            summaryCache = buildGroupSummary()
        }
        return summaryCache
    }

    suspend fun refreshNewestByRecord() {
        val todayStart = AppUtils.startOfDayMillis(System.currentTimeMillis())
        val todayEnd = AppUtils.endOfDayMillis(System.currentTimeMillis())
        val records = BloodPressureRepository.getRecordsBetween(todayStart, todayEnd)
        // The reading comes from whichever record the repository returns first for today's range,
        // and recordCount is the number of records found today.
        val record = records.firstOrNull()

        if (record != null) {
            BpPreferences.lastSystolic = record.systolic
            BpPreferences.lastDiastolic = record.diastolic
            BpPreferences.lastRecordTime = record.recordTime
            BpPreferences.recordCount = records.size
        } else {
            BpPreferences.lastSystolic = 0
            BpPreferences.lastDiastolic = 0
            // If there is no record today, the last values are reset to 0 and the time is set to
            // now rather than 0.
            BpPreferences.lastRecordTime = System.currentTimeMillis()
            BpPreferences.recordCount = 0
        }
    }

    fun saveSyncTimes() {
        // These two times bound the span that BpPreferences.latestSyncDay and earliestSyncDay
        // cover.
        BpPreferences.firstSyncTime = AppSettings.getDefaultSyncTime()
        BpPreferences.secondSyncTime = System.currentTimeMillis()
    }

    /** Refreshes today's newest values in [BpPreferences] (and, when [force], the filter summary). */
    fun refresh(force: Boolean = false): Job = GlobalScope.launch(Dispatchers.IO) {
        // The job runs in GlobalScope, so it outlives the calling screen. Callers can join the
        // returned Job to wait for both steps.
        refreshNewestByRecord()
        if (force) getSummary(true)
    }

    /** Starts the BP check schedule over today. */
    fun resetSchedule() {
        val now = System.currentTimeMillis()
        BpPreferences.taskStartTime = AppUtils.startOfDayMillis(now)
        BpPreferences.taskEndTime = AppUtils.endOfDayMillis(now)
    }

    /** Tells the screens (Home, trends) that the stored records changed. */
    fun notifyRecordChanged() {
        AnalyticsHub.get().post(com.google.gson.internal.e_2.l("", ""))
    }

    /** Writes [records] as CSV (header, then one row per record) to the app's files; returns the file. */
    fun exportCSV(activity: Activity, records: List<BloodPressureInfo>): File {
        val dateFormat = SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.US)
        val text = StringBuilder()
        text.append(activity.getString(R.string.bp_csv_header)).append('\n')
        for (record in records) {
            // The level label is the localized title for the systolic/diastolic pair.
            val level = activity.getString(BloodPressureLevel.of(record.systolic, record.diastolic).getTitleRes())
            // For example, notes ["a","b"] become "#a, #b". That text contains a comma, so
            // csvField wraps it in quotes.
            val notes = if (record.notes.isNullOrEmpty()) "--" else record.notes.joinToString(", ") { "#$it" }
            text.append(listOf(
                dateFormat.format(record.recordTime), record.systolic, record.diastolic, record.pulse,
                record.age, record.gender, level, notes
            ).joinToString(",") { csvField(it.toString()) }).append('\n')
        }
        // If there is no external files directory, the file goes to internal storage. The result
        // of mkdirs is ignored, and an existing directory is reused.
        val dir = File(activity.getExternalFilesDir(null) ?: activity.filesDir, "export").apply { mkdirs() }
        // The name includes only the day, so a second export on the same day overwrites the first.
        val file = File(dir, "blood_pressure_${SimpleDateFormat("MM.dd.yyyy", Locale.US).format(System.currentTimeMillis())}.csv")
        file.writeText(text.toString())
        return file
    }

    /**
     * A field with a comma, quote or newline is quoted, and its inner quotes are doubled. For
     * example, a"b becomes "a""b".
     */
    private fun csvField(value: String): String =
        if (value.any { it == ',' || it == '"' || it == '\n' }) "\"" + value.replace("\"", "\"\"") + "\"" else value
}
