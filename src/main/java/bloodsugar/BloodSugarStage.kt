/*
 * Names four blood-sugar stages and maps each one to a color resource and a label string resource.
 */
package bloodsugar

import android.content.Context
import androidx.core.content.res.ResourcesCompat
import heartrate.heartratemonitor.bloodpressure.R

enum class BloodSugarStage {
    STAGE_LOW,
    STAGE_NORMAL,
    STAGE_PRE_DIABETES,
    STAGE_DIABETES;

    fun getColorRes(): Int {
        return when (this) {
            STAGE_LOW -> R.color.stage_blue
            STAGE_NORMAL -> R.color.stage_green
            STAGE_PRE_DIABETES -> R.color.stage_yellow
            STAGE_DIABETES -> R.color.stage_orange
        }
    }

    /**
     * Resolves the stage's color resource with no theme, giving a color int ready for drawing.
     */
    fun getColor(context: Context): Int {
        return ResourcesCompat.getColor(
            context.resources,
            getColorRes(),
            null
        )
    }

    /**
     * These labels are also written into the CSV export's stage column.
     */
    fun getLabelRes(): Int {
        return when (this) {
            STAGE_LOW -> R.string.low
            STAGE_NORMAL -> R.string.normal
            STAGE_PRE_DIABETES -> R.string.blood_sugar_pre_diabetes
            STAGE_DIABETES -> R.string.blood_sugar_diabetes
        }
    }
}
