/*
 * Lists the six states a reading can be taken in, each with its icon and label resources. The
 * first four count as resting and the two exercise states do not. The companion's of maps a stored
 * key back to its constant.
 */
package app.heartrate.model

import heartrate.heartratemonitor.bloodpressure.R
import record.MeasureStateItem

/** The states a heart-rate reading is taken in; [key] is what a record stores. */
enum class MeasureState(override val key: String, override val iconRes: Int, override val textRes: Int, val resting: Boolean) :
    MeasureStateItem {
    GENERAL("general", R.drawable.ic_hr_state_general, R.string.hr_state_general, true),
    REST("rest", R.drawable.ic_hr_state_rest, R.string.hr_state_rest, true),
    WAKE_UP("wake_up", R.drawable.ic_hr_state_wake_up, R.string.hr_state_wake_up, true),
    BEFORE_SLEEP("before_sleep", R.drawable.ic_hr_state_before_sleep, R.string.hr_state_before_sleep, true),
    AFTER_EXERCISE("after_exercise", R.drawable.ic_hr_state_after_exercise, R.string.hr_state_after_exercise, false),
    EXERCISE("exercise", R.drawable.ic_hr_state_exercise, R.string.hr_state_exercise, false);

    companion object {
        /**
         * Compares keys exactly, so a null key, an unknown key or a key in another case gives
         * null.
         */
        @JvmStatic
        fun of(key: String?): MeasureState? = values().firstOrNull { it.key == key }
    }
}
