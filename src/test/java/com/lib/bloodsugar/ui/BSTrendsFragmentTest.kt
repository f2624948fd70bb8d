/*
 * Saves three blood sugar readings, 90, 120 and 60, a minute apart and shows BSTrendsFragment in a
 * bare FragmentActivity. It polls up to 200 times until the max field reads 120.0, then checks the
 * average, max and min texts; the average is (90 + 120 + 60) / 3 = 90.
 */
package com.lib.bloodsugar.ui

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.filter.AppSettings
import app.store.BSRecord
import app.store.BloodSugarDaoHelper
import heartrate.heartratemonitor.bloodpressure.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BSTrendsFragmentTest {
    @Test
    fun showsTheAverageMaxAndMinOfTheStoredRecords() {
        // Fixes the unit setting so the fields show the saved values with one decimal.
        AppSettings.glucoseUnit = 0
        val now = System.currentTimeMillis()
        listOf(90.0, 120.0, 60.0).forEachIndexed { i, value ->
            BloodSugarDaoHelper.saveRecord(BSRecord(value, 1).apply { recordTime = now - i * 60_000L })
        }
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, BSTrendsFragment()).commitNow()
        fun text(id: Int) = host.findViewById<TextView>(id).text.toString()
        repeat(200) {
            // Waits on the max field only; once it is filled, all three fields are checked
            // together.
            if (text(R.id.tv_max_num) != "120.0") {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
        }
        assertEquals(listOf("90.0", "120.0", "60.0"), listOf(text(R.id.tv_average_num), text(R.id.tv_max_num), text(R.id.tv_min_num)))
    }
}
