/*
 * Checks that BMI values map to category names, with each boundary value such as 18.5, 25 or 30
 * falling into the higher category rather than the lower one.
 */
package app.bmi.util

import com.lib.bmi.db.BMIDataBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BmiUtilsTest {
    /**
     * Builds a bean that holds only the BMI, loads the standards for that bean and returns the
     * name of the slice findBmiSlice picks from them.
     */
    private fun category(bmi: Float): String {
        val bean = BMIDataBean().apply { this.bmi = bmi }
        return BmiUtils.findBmiSlice(bean, BmiUtils.loadBmiStandards(bean)).name
    }

    @Test
    fun categoryBoundariesBelongToTheUpperCategory() {
        assertEquals("Underweight", category(18.4f))
        assertEquals("Normal", category(18.5f))
        assertEquals("Normal", category(24.9f))
        assertEquals("Overweight", category(25f))
        assertEquals("Overweight", category(29.9f))
        assertEquals("Obese", category(30f))
    }
}
