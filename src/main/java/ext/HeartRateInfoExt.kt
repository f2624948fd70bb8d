package ext

import android.graphics.Color
import app.core.AppContextHolder
import app.heartrate.model.BpmIntervalInfo
import app.heartrate.model.MeasureState
import com.lib.heartrate.db.HeartRateInfo
import heartrate.heartratemonitor.bloodpressure.R

/**
 * The heart-rate zones for this record's age (percentages of the maximum heart rate 220 - age):
 * resting records get the resting zones (slow, normal, fast), others the exercise zones.
 */
fun HeartRateInfo.getZoneList(): List<BpmIntervalInfo> {
    val res = AppContextHolder.get().resources
    if (isResting) {
        return listOf(
            BpmIntervalInfo(res.getString(R.string.hr_zone_slow), SLOW, intArrayOf(SLOW, SLOW), 40, 59, "", bpm in 40..59),
            BpmIntervalInfo(res.getString(R.string.hr_zone_normal), NORMAL, intArrayOf(NORMAL, NORMAL), 60, 100, "", bpm in 60..100),
            BpmIntervalInfo(res.getString(R.string.hr_zone_fast), FAST, intArrayOf(FAST, FAST), 101, 220, "", bpm in 101..220),
        )
    }
    val max = 220 - age
    val bounds = intArrayOf(40, max * 50 / 100, max * 60 / 100, max * 70 / 100, max * 80 / 100, max * 90 / 100, 220)
    val names = intArrayOf(R.string.hr_zone_rest, R.string.hr_zone_light, R.string.hr_zone_fat_burn,
        R.string.hr_zone_cardio, R.string.hr_zone_hard, R.string.hr_zone_peak)
    val colors = intArrayOf(SLOW, NORMAL, Color.parseColor("#8BC34A"), Color.parseColor("#FFC107"), Color.parseColor("#FF9800"), FAST)
    return names.indices.map { i ->
        val min = if (i == 0) bounds[0] else bounds[i] + 1
        BpmIntervalInfo(res.getString(names[i]), colors[i], intArrayOf(colors[i], colors[i]), min, bounds[i + 1], "", bpm in min..bounds[i + 1])
    }
}

/** A record taken at rest (its measure state is a resting one, or none was picked). */
val HeartRateInfo.isResting: Boolean
    get() = MeasureState.of(measureState)?.resting ?: true

private val SLOW = Color.parseColor("#2D9CDB")
private val NORMAL = Color.parseColor("#27AE60")
private val FAST = Color.parseColor("#EB5757")

/** The gender of the record as text. */
fun HeartRateInfo.getBmiCategory(): String {
    val res = AppContextHolder.get().resources
    return res.getString(
        when (gender) {
            1 -> R.string.hr_gender_male
            2 -> R.string.hr_gender_female
            else -> R.string.hr_gender_other
        }
    )
}
