package app.bmidata

import android.content.Context
import android.content.SharedPreferences
import app.health.HealthStoreHelper
import app.util.AppUtils

/** BMI settings and last inputs: weightUnit 1 = kg / 0 = lb, heightUnit 0 = cm / 3 = ft·in. */
object HealthDataPrefs {
    private val prefs: SharedPreferences
        get() = AppUtils.getAppContext().getSharedPreferences("bmi_data", Context.MODE_PRIVATE)

    val instance: HealthDataPrefs get() = this

    var weightUnit: Int
        get() = prefs.getInt("weight_unit", 1)
        set(value) = prefs.edit().putInt("weight_unit", value).apply()

    var heightUnit: Int
        get() = prefs.getInt("height_unit", 0)
        set(value) = prefs.edit().putInt("height_unit", value).apply()

    fun weightUnit(): Int = weightUnit
    fun heightUnit(): Int = heightUnit
    fun getUnit(): Int = heightUnit
    fun saveWeightUnit(unit: Int) { weightUnit = unit }
    fun saveHeightUnit(unit: Int) { heightUnit = unit }

    /** Last weight, in kg. */
    var lastWeight: Float
        get() = prefs.getFloat("last_weight", 60f)
        set(value) = prefs.edit().putFloat("last_weight", value).apply()

    /** Last input height (stored in cm), in the current height unit. */
    val lastHeight: Float
        get() {
            val cm = HealthStoreHelper.readFloatData("last_input_height").takeIf { it > 0f } ?: 170f
            return if (heightUnit == 3) cm / 2.54f else cm
        }

    var heightText: String
        get() = prefs.getString("height_text", "") ?: ""
        set(value) = prefs.edit().putString("height_text", value).apply()

    var weightText: String
        get() = prefs.getString("weight_text", "") ?: ""
        set(value) = prefs.edit().putString("weight_text", value).apply()

    fun setLastInputUnit(unit: Int) = prefs.edit().putInt("last_input_unit", unit).apply()
    fun setLastInputGender(gender: Int) = prefs.edit().putInt("last_input_gender", gender).apply()

    /** Drops the cached newest-record summary, so the next refresh recomputes it. */
    fun clearPending() = prefs.edit().remove("newest_record_time").remove("today_record_count").apply()

    var newestRecordTime: Long
        get() = prefs.getLong("newest_record_time", 0L)
        set(value) = prefs.edit().putLong("newest_record_time", value).apply()

    var todayRecordCount: Int
        get() = prefs.getInt("today_record_count", 0)
        set(value) = prefs.edit().putInt("today_record_count", value).apply()

    var lastProfileUpdateTime: Long
        get() = prefs.getLong("last_profile_update_time", 0L)
        set(value) = prefs.edit().putLong("last_profile_update_time", value).apply()

    var profileSnapshotTime: Long
        get() = prefs.getLong("profile_snapshot_time", 0L)
        set(value) = prefs.edit().putLong("profile_snapshot_time", value).apply()

    /** The chosen date range of the trends page and the history list (by default the last 30 days). */
    var rangeStartTime: Long
        get() = prefs.getLong("range_start_time", 0L).takeIf { it > 0 }
            ?: AppUtils.startOfDayMillis(System.currentTimeMillis() - 29 * 86400000L)
        set(value) = prefs.edit().putLong("range_start_time", value).apply()

    var rangeEndTime: Long
        get() = prefs.getLong("range_end_time", 0L).takeIf { it > 0 } ?: AppUtils.endOfDayMillis(System.currentTimeMillis())
        set(value) = prefs.edit().putLong("range_end_time", value).apply()

    /** Bounds of the date picker: ten years back to now. */
    fun minTimeMillis(): Long = System.currentTimeMillis() - 10 * 365 * 86400000L
    fun maxTimeMillis(): Long = System.currentTimeMillis()

    fun needsRegionCheck(): Boolean = !prefs.contains("region_mode")

    /** The first-launch units: metric (kg) when the flag is set, lb otherwise. */
    fun setRegionFlag(metric: Boolean) { weightUnit = if (metric) 1 else 0 }

    fun setRegionMode(mode: Int) {
        heightUnit = mode
        prefs.edit().putInt("region_mode", mode).apply()
    }
}
