package bloodpressure.data

import com.lib.bloodpressure.db.BloodPressureInfo
import repository.BloodPressureRepository
import app.filter.AppSettings
import app.util.AppUtils

/**
 * 血压数据统一入口：封装获取规则、筛选和分组汇总。
 */
object BPDataHelper {

    private var summaryCache: Pair<List<Pair<Int, Int>>, List<String>> = Pair(emptyList(), emptyList())

    fun newRecord(): BloodPressureInfo {
        return BloodPressureInfo().apply {
            val now = System.currentTimeMillis()
            id = now
            updateTime = now
            recordTime = now
            systolic = BpPreferences.systolic
            diastolic = BpPreferences.diastolic
            pulse = BpPreferences.pulse
            age = AppSettings.getAge()
            gender = AppSettings.getGender()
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

        allRecords.groupBy { "${it.gender}-${it.age}" }
            .forEach { (_, groupedList) ->
                genderAgeList.add(Pair(groupedList[0].gender, groupedList[0].age))
            }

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
        val record = records.firstOrNull()

        if (record != null) {
            BpPreferences.lastSystolic = record.systolic
            BpPreferences.lastDiastolic = record.diastolic
            BpPreferences.lastRecordTime = record.recordTime
            BpPreferences.recordCount = records.size
        } else {
            BpPreferences.lastSystolic = 0
            BpPreferences.lastDiastolic = 0
            BpPreferences.lastRecordTime = System.currentTimeMillis()
            BpPreferences.recordCount = 0
        }
    }

    fun saveSyncTimes() {
        BpPreferences.firstSyncTime = AppSettings.getDefaultSyncTime()
        BpPreferences.secondSyncTime = System.currentTimeMillis()
    }
}
