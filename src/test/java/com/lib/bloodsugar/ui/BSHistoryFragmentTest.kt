package com.lib.bloodsugar.ui

import android.os.Looper
import android.view.View
import android.widget.TextView
import heartrate.heartratemonitor.bloodpressure.R
import androidx.fragment.app.FragmentActivity
import app.filter.AppSettings
import app.store.BSRecord
import app.store.BloodSugarDaoHelper
import bloodsugar.BsHistoryItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BSHistoryFragmentTest {
    @Test
    fun listsTheStoredRecordsWithTheirStages() {
        AppSettings.glucoseUnit = 0
        val now = System.currentTimeMillis()
        listOf(95.0 to 1, 153.0 to 4).forEachIndexed { i, (value, condition) ->
            BloodSugarDaoHelper.saveRecord(BSRecord(value, condition).apply { recordTime = now - i * 60_000L; userTag = "[\"after<dinner\"]" })
        }
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = BSHistoryFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        repeat(200) {
            if (fragment.adapter.data.count { it.itemType == 1 } != 2) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
        }
        val records = fragment.adapter.data.filter { it.itemType == 1 }.map(BsHistoryItem::data)
        assertEquals(listOf(95.0, 153.0), records.map { it!!.bloodSugar })
        assertEquals(View.VISIBLE, fragment.binding.tvExport.visibility)
        val rows = fragment.adapter.data.indices.filter { fragment.adapter.data[it].itemType == 1 }.map { position ->
            val holder = fragment.adapter.createViewHolder(fragment.binding.rv, 1)
            fragment.adapter.bindViewHolder(holder, position)
            listOf(R.id.tv_num, R.id.tv_result_type, R.id.tv_notes).map { holder.getView<TextView>(it).text.toString() }
        }
        assertEquals(listOf(listOf("95.0", "Normal", "#after<dinner "), listOf("153.0", "Pre-diabetes", "#after<dinner ")), rows)
    }
}
