package app.filter

import prefs.DisplayFlags
import android.content.Context
import android.content.SharedPreferences
import app.core.AppContextHolder
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** App-wide settings and states, kept in SharedPreferences ("app_settings"). */
object AppSettings {
    private const val FILE = "app_settings"

    private val prefs: SharedPreferences
        get() = AppContextHolder.get().getSharedPreferences(FILE, Context.MODE_PRIVATE)

    private class BoolPref(val default: Boolean) : ReadWriteProperty<Any, Boolean> {
        override fun getValue(thisRef: Any, property: KProperty<*>) = prefs.getBoolean(property.name, default)
        override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) { prefs.edit().putBoolean(property.name, value).apply() }
    }
    private class IntPref(val default: Int) : ReadWriteProperty<Any, Int> {
        override fun getValue(thisRef: Any, property: KProperty<*>) = prefs.getInt(property.name, default)
        override fun setValue(thisRef: Any, property: KProperty<*>, value: Int) { prefs.edit().putInt(property.name, value).apply() }
    }
    private class LongPref(val default: Long) : ReadWriteProperty<Any, Long> {
        override fun getValue(thisRef: Any, property: KProperty<*>) = prefs.getLong(property.name, default)
        override fun setValue(thisRef: Any, property: KProperty<*>, value: Long) { prefs.edit().putLong(property.name, value).apply() }
    }
    private class StringPref(val default: String) : ReadWriteProperty<Any, String> {
        override fun getValue(thisRef: Any, property: KProperty<*>) = prefs.getString(property.name, default) ?: default
        override fun setValue(thisRef: Any, property: KProperty<*>, value: String) { prefs.edit().putString(property.name, value).apply() }
    }

    @JvmStatic val instance: AppSettings get() = this

    /** True until the main screen has been entered once. */
    val firstLaunch: Boolean get() = !mainEntered
    var mainEntered by BoolPref(false)
    var permissionGuideShown by BoolPref(false)
    var countryFlag by IntPref(-1)

    /** The time of the first start (set on first read). */
    val installTime: Long
        get() {
            val saved = prefs.getLong("installTime", 0L)
            if (saved != 0L) return saved
            val now = System.currentTimeMillis()
            prefs.edit().putLong("installTime", now).apply()
            return now
        }
    val firstOpenTime: Long get() = installTime

    /** The guide nudges already shown, joined by ",". */
    var unfinishedStates by StringPref("")
    var isFirstInsightShown by BoolPref(false)
    var isSecondInsightShown by BoolPref(false)
    var isThirdInsightShown by BoolPref(false)

    private var reminderText by StringPref("")
    fun getHasReminder(): Boolean = reminderText.isNotBlank()
    fun getSavedReminder(): String = reminderText

    private var vibrateEnabled by BoolPref(false)
    fun isVibrateEnabled(): Boolean = vibrateEnabled
    private var soundEnabled by BoolPref(true)
    fun isSoundEnabled(): Boolean = soundEnabled
    private var vibrationEnabled by BoolPref(true)
    fun isVibrationEnabled(): Boolean = vibrationEnabled

    var promptShown by BoolPref(false)
    val shouldShowPrompt: Boolean get() = !promptShown
    var hasRated by BoolPref(false)
    var shouldShowRateDialog by BoolPref(true)

    @get:JvmName("ageValue") @set:JvmName("ageValue")
    var age by IntPref(25)
    @get:JvmName("genderValue") @set:JvmName("genderValue")
    var gender by IntPref(0)
    fun getAge(): Int = age
    fun getGender(): Int = gender

    /** Blood sugar: the unit (0 mg/dL, 1 mmol/L) and the time of the oldest record seen (0 = none yet). */
    var glucoseUnit by IntPref(0)
    private var bsSyncTime by LongPref(0L)
    fun getSyncTime(): Long = bsSyncTime
    fun setSyncTime(time: Long) { bsSyncTime = time }
    /** The end of the synced range (the date picker's end). */
    fun getMaxSyncTime(): Long = app.store.BloodSugarStore.getDatePickerMax()
    /** The paid features (date-range choice); set by no purchase code in this build, so off. */
    private var vipEnabled by BoolPref(false)
    fun isEnabled(): Boolean = vipEnabled
    fun isVipEnabled(): Boolean = vipEnabled
    // blood pressure: the earliest record time (drives the BP check alarm), has-record and reminder flags
    private var bpAlarmTimePref by LongPref(Long.MAX_VALUE)
    fun getBpAlarmTime(): Long = bpAlarmTimePref
    fun setBpAlarmTime(time: Long) { bpAlarmTimePref = time }
    fun getDefaultAlarmTime(): Long = Long.MAX_VALUE
    private var hasRecordPref by BoolPref(false)
    fun setHasRecord(value: Boolean) { hasRecordPref = value }
    fun getHasRecord(): Boolean = hasRecordPref
    private var reminderEnabledPref by BoolPref(false)
    fun setReminderEnabled(value: Boolean) { reminderEnabledPref = value }
    fun isReminderEnabled(): Boolean = reminderEnabledPref
    fun clearReminder() { reminderText = ""; reminderEnabledPref = false }
    private var reportEnabledPref by BoolPref(false)
    fun isReportEnabled(): Boolean = reportEnabledPref
    /** The start of the default trends range: 30 days before today. */
    fun getDefaultSyncTime(): Long = System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000
    /** The blood-pressure note tags offered on the record screen (the notes editor's list). */
    fun getNoteTags(): List<String> = DisplayFlags.getNotes(AnalyticsEvents.BLOOD_PRESSURE)
    /** The blood-sugar and weight note tags (the notes editor's lists). */
    fun getNotes(): List<String> = DisplayFlags.getNotes(AnalyticsEvents.BLOOD_SUGAR)
    fun getBmiNotes(): List<String> = DisplayFlags.getNotes(AnalyticsEvents.WEIGHT)
    // BMI
    var profileUpdateTime by LongPref(0L)
    var bmiRecordCount by IntPref(0)
    /** Premium (nothing here sells it: stays false until a purchase sets it). */
    var isUnlocked by BoolPref(false)
    private var filterEnabled by BoolPref(true)
    fun isFilterEnabled(): Boolean = filterEnabled
    private var bmiHasData by BoolPref(false)
    private var bmiShowData by BoolPref(false)
    fun setHasData(has: Boolean) { bmiHasData = has }
    fun hasData(): Boolean = bmiHasData
    fun showData(show: Boolean) { bmiShowData = show }
    fun clearAll() { bmiShowData = false }
    fun userAge(): Int = age
    fun userGender(): Int = gender

    // Reminders (me): the insight reminders already shown and the saved daily reminder "h:m".
    var firstSet by StringPref("")
    var secondSet by StringPref("")
    fun setSavedReminder(time: String) { reminderText = time }
    // The Advanced screen's toggles (me): reminder notifications' sound and vibration.
    fun saveSoundEnabled(on: Boolean) { soundEnabled = on }
    fun saveVibrationEnabled(on: Boolean) { vibrationEnabled = on }
    /** Whether the BP page's range and filters are unlocked (premium; off unless granted). */
    private var bloodPressureEnabledPref by BoolPref(false)
    fun isBloodPressureEnabled(): Boolean = bloodPressureEnabledPref
    /** The trends range mode: 0 (default) follows the newest records, 1 a range the user picked. */
    private var rangeModePref by IntPref(0)
    fun getMode(): Int = rangeModePref
    fun getDefaultMode(): Int = 0

    /** The earliest time among the stored heart-rate records ([initialRecordTime] when there are none). */
    var latestRecordTime by LongPref(Long.MAX_VALUE)
    val initialRecordTime: Long get() = Long.MAX_VALUE
    var hasRecords by BoolPref(false)
    /** Records were saved or deleted since the screens that list them last loaded. */
    var recordsChanged by BoolPref(false)
    fun resetRecordStats() {
        latestRecordTime = initialRecordTime
        recordsChanged = true
    }
}
