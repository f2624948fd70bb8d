package bloodpressure.data

import android.content.Context
import androidx.core.content.ContextCompat
import app.core.AppContextHolder
import heartrate.heartratemonitor.bloodpressure.R

/**
 * The adult blood-pressure categories (systolic/diastolic in mmHg): normal below 120 and 80,
 * elevated 120–129 and below 80, stage 1 hypertension 130–139 or 80–89, stage 2 from 140 or 90,
 * hypertensive crisis above 180 or 120.
 */
enum class BloodPressureLevel(
    private val colorRes: Int,
    private val iconRes: Int,
    private val titleRes: Int,
    private val descRes: Int
) {
    NORMAL(R.color.bp_level_normal, R.drawable.ic_bp_level_normal, R.string.bp_level_normal, R.string.bp_level_normal_desc),
    ELEVATED(R.color.bp_level_elevated, R.drawable.ic_bp_level_elevated, R.string.bp_level_elevated, R.string.bp_level_elevated_desc),
    STAGE_1(R.color.bp_level_stage_1, R.drawable.ic_bp_level_stage_1, R.string.bp_level_stage_1, R.string.bp_level_stage_1_desc),
    STAGE_2(R.color.bp_level_stage_2, R.drawable.ic_bp_level_stage_2, R.string.bp_level_stage_2, R.string.bp_level_stage_2_desc),
    CRISIS(R.color.bp_level_crisis, R.drawable.ic_bp_level_crisis, R.string.bp_level_crisis, R.string.bp_level_crisis_desc);

    fun getColor(context: Context): Int = ContextCompat.getColor(context, colorRes)
    fun getIconRes(): Int = iconRes
    fun getTitleRes(): Int = titleRes
    fun getDescription(): String = AppContextHolder.get().getString(descRes)

    /** The level bar's data: this level's place among all levels. */
    fun getChartData(): Int = ordinal

    companion object {
        /** The level of a reading: the higher of the categories its two values fall in. */
        @JvmStatic
        fun of(systolic: Int, diastolic: Int): BloodPressureLevel = when {
            systolic > 180 || diastolic > 120 -> CRISIS
            systolic >= 140 || diastolic >= 90 -> STAGE_2
            systolic >= 130 || diastolic >= 80 -> STAGE_1
            systolic >= 120 -> ELEVATED
            else -> NORMAL
        }
    }
}
