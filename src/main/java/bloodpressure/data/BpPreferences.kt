package bloodpressure.data

import app.prefs.KotprefModel
import app.filter.AppSettings
import app.util.AppUtils

object BpPreferences : KotprefModel(0) {
    var lastSystolic: Int  by intPref(0, com.google.gson.internal.e_2.l("", ""), true)
    var lastDiastolic: Int by intPref(0, com.google.gson.internal.e_2.l("", ""), true)
    var lastRecordTime: Long by longPref(true, com.google.gson.internal.e_2.l("", ""), 0L)

    var recordCount: Int by intPref(0, com.google.gson.internal.e_2.l("", ""), true)

    var systolic: Int by intPref(102, com.google.gson.internal.e_2.l("", ""), true)
    var diastolic: Int by intPref(72, com.google.gson.internal.e_2.l("", ""), true)
    var pulse: Int by intPref(64, com.google.gson.internal.e_2.l("", ""), true)

    var listLimit: Int by intPref(0, com.google.gson.internal.e_2.l("", ""), true)
    var ageThreshold: Int by intPref(0, com.google.gson.internal.e_2.l("", ""), true)
    var genderFilter: Int by intPref(0, com.google.gson.internal.e_2.l("", ""), true)
    var lastSyncTime: Long by longPref(true, com.google.gson.internal.e_2.l("", ""), 0L)
    var firstSyncTime: Long by longPref(true, com.google.gson.internal.e_2.l("", ""), AppSettings.getDefaultSyncTime())
    var secondSyncTime: Long by longPref(true, com.google.gson.internal.e_2.l("", ""), System.currentTimeMillis())

    var taskStartTime: Long by longPref(true, "", 0L)
    var taskEndTime: Long by longPref(true, "", 0L)

    override fun c(): String = com.google.gson.internal.e_2.l("", "")

    val latestSyncDay: Long get() = AppUtils.endOfDayMillis(maxOf(firstSyncTime, secondSyncTime))
    val earliestSyncDay: Long get() = AppUtils.startOfDayMillis(minOf(firstSyncTime, secondSyncTime))
}
