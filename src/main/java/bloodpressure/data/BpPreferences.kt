/*
 * Holds the last reading, today's record count, the values a new record starts from, filter
 * settings, sync times and the task window. BPDataHelper reads and writes these as properties, and
 * each property is delegated with a literal value and a second argument. Two derived values turn
 * the pair of sync times into a day-aligned range.
 */
package bloodpressure.data

import e4.l_2
import app.filter.AppSettings
import app.util.AppUtils

object BpPreferences : l_2(0) {
    var lastSystolic: Int  by g4.e_2(0, com.google.gson.internal.e_2.l("", ""), true)
    var lastDiastolic: Int by g4.e_2(0, com.google.gson.internal.e_2.l("", ""), true)
    var lastRecordTime: Long by g4.f_2(true, com.google.gson.internal.e_2.l("", ""), 0L)

    var recordCount: Int by g4.e_2(0, com.google.gson.internal.e_2.l("", ""), true)

    /**
     * newRecord copies these three values into every new record.
     */
    var systolic: Int by g4.e_2(102, com.google.gson.internal.e_2.l("", ""), true)
    var diastolic: Int by g4.e_2(72, com.google.gson.internal.e_2.l("", ""), true)
    var pulse: Int by g4.e_2(64, com.google.gson.internal.e_2.l("", ""), true)

    var listLimit: Int by g4.e_2(0, com.google.gson.internal.e_2.l("", ""), true)
    var ageThreshold: Int by g4.e_2(0, com.google.gson.internal.e_2.l("", ""), true)
    var genderFilter: Int by g4.e_2(0, com.google.gson.internal.e_2.l("", ""), true)
    var lastSyncTime: Long by g4.f_2(true, com.google.gson.internal.e_2.l("", ""), 0L)
    /**
     * saveSyncTimes overwrites both sync times together.
     */
    var firstSyncTime: Long by g4.f_2(true, com.google.gson.internal.e_2.l("", ""), AppSettings.getDefaultSyncTime())
    var secondSyncTime: Long by g4.f_2(true, com.google.gson.internal.e_2.l("", ""), System.currentTimeMillis())

    /**
     * resetSchedule sets both values to the start and end of the current day.
     */
    var taskStartTime: Long by g4.f_2(true, "", 0L)
    var taskEndTime: Long by g4.f_2(true, "", 0L)

    override fun c(): String = com.google.gson.internal.e_2.l("", "")

    /**
     * For example, if firstSyncTime falls on day A and secondSyncTime on a later day B,
     * latestSyncDay is the end of day B and earliestSyncDay is the start of day A, whichever of
     * the two times is set first.
     */
    val latestSyncDay: Long get() = AppUtils.endOfDayMillis(maxOf(firstSyncTime, secondSyncTime))
    val earliestSyncDay: Long get() = AppUtils.startOfDayMillis(minOf(firstSyncTime, secondSyncTime))
}
