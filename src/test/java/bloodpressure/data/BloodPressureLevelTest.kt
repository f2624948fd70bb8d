/*
 * Checks that BloodPressureLevel.of takes the more severe category of the systolic and diastolic
 * values. For example, 119/80 is stage 1 because of the diastolic 80 alone, and 170/121 is a
 * crisis.
 */
package bloodpressure.data

import org.junit.Assert.assertEquals
import org.junit.Test

class BloodPressureLevelTest {
    @Test
    fun eachReadingTakesTheHigherCategoryOfItsTwoValues() {
        assertEquals(BloodPressureLevel.NORMAL, BloodPressureLevel.of(119, 79))
        assertEquals(BloodPressureLevel.ELEVATED, BloodPressureLevel.of(129, 79))
        assertEquals(BloodPressureLevel.STAGE_1, BloodPressureLevel.of(119, 80))
        assertEquals(BloodPressureLevel.STAGE_2, BloodPressureLevel.of(135, 90))
        assertEquals(BloodPressureLevel.CRISIS, BloodPressureLevel.of(170, 121))
    }
}
