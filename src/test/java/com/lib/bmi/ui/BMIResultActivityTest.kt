/*
 * Drives BMIResultActivity end to end. A helper opens the screen with a record bean and a mode
 * extra, types weight and height into the embedded input view, clicks save and waits until the
 * activity finishes. The stored beans are then read back through the BMI DAO. Opens with mode 2
 * create records and opens with mode 3 edit or delete an existing one. The tests check the
 * computed BMI and its category, editing, deleting behind a confirm dialog, replacing a record of
 * the same minute and refusing an empty weight.
 */
package com.lib.bmi.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.bmi.util.BmiUtils
import app.bmidata.BmiDataHelper
import com.lib.bmi.db.BMIDaoHelper
import com.lib.bmi.db.BMIDataBean
import heartrate.heartratemonitor.bloodpressure.R
import kotlinx.coroutines.runBlocking
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BMIResultActivityTest {

    private fun open(bean: BMIDataBean, mode: Int): BMIResultActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), BMIResultActivity::class.java)
            .putExtra(BMIResultActivity.EXTRA_RECORD, bean).putExtra(BMIResultActivity.EXTRA_MODE, mode)
        val activity = Robolectric.buildActivity(BMIResultActivity::class.java, intent).setup().get()
        // Advances one second of virtual time before anything is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the click guard
        return activity
    }

    /**
     * Polls up to 100 times, 30 ms apart, running main-looper work each round and returning as
     * soon as the activity is finishing. The real sleep gives background saves time to complete.
     * If the activity never finishes, it returns silently after about three seconds.
     */
    private fun settle(activity: Activity) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (activity.isFinishing) return
            Thread.sleep(30)
        }
    }

    private fun save(activity: BMIResultActivity, weight: String, vararg height: String) {
        val input = activity.binding.inputData.binding
        input.etWeight.setText(weight)
        // One height string goes to the centimetre field, and two strings go to feet and inches.
        if (height.size == 1) input.etHeightCm.setText(height[0]) else { input.etFeet.setText(height[0]); input.etInches.setText(height[1]) }
        activity.binding.tvSave.performClick()
        settle(activity)
    }

    /**
     * runBlocking makes the suspending DAO load synchronous, so assertions see the stored state.
     */
    private fun stored(): List<BMIDataBean> = runBlocking { BMIDaoHelper.loadAllData(false, true) }

    private fun category(bean: BMIDataBean) = BmiUtils.findBmiSlice(bean, BmiUtils.loadBmiStandards(bean)).name

    /**
     * Empties the bean table before each test, so that single(), counts and id lists see only this
     * test's records.
     */
    @Before
    fun clear() = BMIDaoHelper.getDaoSession().bmiDataBeanDao.deleteAll()

    @Test
    fun savesEditsAndDeletesRecords() {
        save(open(BmiDataHelper.createDefaultBean().apply { weightUnit = 1; heightUnit = 0 }, 2), "70", "175")
        val metric = stored().single()
        // 70 kg at 175 cm gives 70 / 1.75² = 22.857, rounded to one decimal as 22.9.
        assertEquals(22.9f, metric.bmi)
        assertEquals("Normal", category(metric))

        val imperial = BmiDataHelper.createDefaultBean().apply {
            // The record is set one hour earlier so it does not share the first record's minute,
            // which would raise the replace dialog instead of a plain save.
            weightUnit = 0; heightUnit = 3; recordTime -= 3600_000L
        }
        save(open(imperial, 2), "200", "5", "9")
        val lb = stored().first { it.weightUnit == 0 }
        // 200 lb at 5 ft 9 in (69 in) gives 703 × 200 / 69² = 140600 / 4761 ≈ 29.53, shown as
        // 29.5.
        assertEquals(29.5f, lb.bmi)
        assertEquals("Overweight", category(lb))

        // Reopens the stored metric bean in edit mode. 80 / 1.75² = 26.12 gives 26.1. The count
        // stays at 2 because the edit updates the same id instead of adding a row.
        save(open(metric, 3), "80", "175")
        val edited = stored().first { it.id == metric.id }
        assertEquals(26.1f, edited.bmi)
        assertEquals(2, stored().size)

        val screen = open(edited, 3)
        screen.binding.tvDelete.performClick()
        settle(screen)
        // Delete asks for confirmation first. The one-second idle lets the confirm dialog come up
        // before its tvYes is clicked, which leaves only the imperial record.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvYes).performClick()
        settle(screen)
        assertEquals(listOf(lb.id), stored().map { it.id })
    }

    @Test
    fun replacingARecordOfTheSameMinuteKeepsOnlyTheNewOne() {
        // Both beans get the same recordTime, so the second save meets a stored record of that
        // minute and shows a confirm dialog instead of finishing. Confirming must leave only the
        // 72 kg record.
        val time = System.currentTimeMillis()
        save(open(BmiDataHelper.createDefaultBean().apply { recordTime = time }, 2), "70", "175")
        val screen = open(BmiDataHelper.createDefaultBean().apply { recordTime = time }, 2)
        save(screen, "72", "175")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvYes).performClick()
        settle(screen)
        assertEquals(listOf(72.0), stored().map { it.weight })
    }

    @Test
    fun refusesAnEmptyWeight() {
        // An empty weight must stop at a toast: the screen stays open and nothing new is stored.
        val before = stored().size
        val screen = open(BmiDataHelper.createDefaultBean(), 2)
        save(screen, "", "175")
        assertFalse(screen.isFinishing)
        assertEquals(before, stored().size)
        assertEquals(screen.getString(R.string.bmi_enter_weight), ShadowToast.getTextOfLatestToast())
    }
}
