package app.store

import android.content.Context
import android.content.SharedPreferences
import app.core.AppContextHolder

/**
 * Blood-sugar settings (SharedPreferences "blood_sugar_store"): the target range of each meal
 * timing as a JSON array [low, normal, preDiabetes] of thresholds in mg/dL, the last entered value
 * and timing, today's newest record, the date-picker range and whether the unit is still the
 * default one.
 */
object BloodSugarStore {

    private val prefs: SharedPreferences
        get() = AppContextHolder.get().getSharedPreferences("blood_sugar_store", Context.MODE_PRIVATE)

    private fun string(key: String, default: String) = prefs.getString(key, default) ?: default
    private fun putString(key: String, value: String) = prefs.edit().putString(key, value).apply()

    // Standard adult ranges: below 70 is low; fasting/before a meal normal below 100, pre-diabetes
    // below 126; 1 h after a meal 155 / 209; 2 h after a meal and any other time 140 / 200.
    @JvmStatic fun defaultRangeJson() = "[70,140,200]"
    @JvmStatic fun fastingRangeJson() = "[70,100,126]"
    @JvmStatic fun beforeMealRangeJson() = "[70,100,126]"
    @JvmStatic fun afterMeal1hRangeJson() = "[70,155,209]"
    @JvmStatic fun afterMeal2hRangeJson() = "[70,140,200]"
    @JvmStatic fun asleepRangeJson() = "[70,140,200]"
    @JvmStatic fun beforeExerciseRangeJson() = "[70,140,200]"
    @JvmStatic fun afterExerciseRangeJson() = "[70,140,200]"

    var defaultRange: String
        get() = string("defaultRange", defaultRangeJson())
        set(value) = putString("defaultRange", value)
    var fastingRange: String
        get() = string("fastingRange", fastingRangeJson())
        set(value) = putString("fastingRange", value)
    var beforeMealRange: String
        get() = string("beforeMealRange", beforeMealRangeJson())
        set(value) = putString("beforeMealRange", value)
    var afterMeal1hRange: String
        get() = string("afterMeal1hRange", afterMeal1hRangeJson())
        set(value) = putString("afterMeal1hRange", value)
    var afterMeal2hRange: String
        get() = string("afterMeal2hRange", afterMeal2hRangeJson())
        set(value) = putString("afterMeal2hRange", value)
    var asleepRange: String
        get() = string("asleepRange", asleepRangeJson())
        set(value) = putString("asleepRange", value)
    var beforeExerciseRange: String
        get() = string("beforeExerciseRange", beforeExerciseRangeJson())
        set(value) = putString("beforeExerciseRange", value)
    var afterExerciseRange: String
        get() = string("afterExerciseRange", afterExerciseRangeJson())
        set(value) = putString("afterExerciseRange", value)

    /** True until the user picks a unit. */
    var defaultUnit: Boolean
        get() = prefs.getBoolean("defaultUnit", true)
        set(value) = prefs.edit().putBoolean("defaultUnit", value).apply()

    /** True while the unit is to be chosen from the country at the next start. */
    var checkRegion: Boolean
        get() = prefs.getBoolean("checkRegion", true)
        set(value) = prefs.edit().putBoolean("checkRegion", value).apply()

    fun getLastRecordBloodSugar(): Float = prefs.getFloat("lastRecordBloodSugar", 90f)
    fun setLastRecordBloodSugar(value: Float) = prefs.edit().putFloat("lastRecordBloodSugar", value).apply()
    fun getLastRecordCondition(): Int = prefs.getInt("lastRecordCondition", 0)
    fun setLastRecordCondition(value: Int) = prefs.edit().putInt("lastRecordCondition", value).apply()

    fun getLastTodayRecordTime(): Long = prefs.getLong("lastTodayRecordTime", 0L)
    fun setLastTodayRecordTime(value: Long) = prefs.edit().putLong("lastTodayRecordTime", value).apply()
    fun getLastTodayRecordCount(): Int = prefs.getInt("lastTodayRecordCount", 0)
    fun setLastTodayRecordCount(value: Int) = prefs.edit().putInt("lastTodayRecordCount", value).apply()

    /** The date picker's range: from the first record's day (0 = none yet) to the last save. */
    fun getDatePickerMin(): Long = prefs.getLong("datePickerStart", 0L)
    fun setDatePickerStart(value: Long) = prefs.edit().putLong("datePickerStart", value).apply()
    fun getDatePickerMax(): Long = prefs.getLong("datePickerEnd", System.currentTimeMillis())
    fun setDatePickerEnd(value: Long) = prefs.edit().putLong("datePickerEnd", value).apply()
}
