/*
 * Tests the blood sugar history list and its filter dialog over two records that saveTwo stores
 * through BloodSugarDaoHelper. filterDialog shows BSFilterRecordDialog on a bare FragmentActivity
 * and waits with settle until the dialog's condition list has an adapter. It then advances the
 * clock a second before returning the dialog. settle checks a predicate up to 100 times, sleeping
 * 20 ms and idling the main looper between checks. It returns without failing if the predicate
 * never holds, so callers assert afterwards.
 */
package com.lib.bloodsugar.ui

import android.os.Looper
import android.view.View
import android.widget.TextView
import heartrate.heartratemonitor.bloodpressure.R
import androidx.fragment.app.FragmentActivity
import app.bloodsugar.filter.BSFilterConditionAdapter
import app.bloodsugar.filter.BSFilterRecordDialog
import app.filter.AppSettings
import app.heartrate.animation.ConfirmDialog
import app.store.BSRecord
import app.store.BloodSugarDaoHelper
import bloodsugar.BsHistoryItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BSHistoryFragmentTest {
    private fun saveTwo(): List<BSRecord> {
        val now = System.currentTimeMillis()
        // Index 0 is 95.0 with condition 1 at the current time; index 1 is 153.0 with condition 4
        // one minute earlier. Both carry the same one-tag JSON array as userTag.
        return listOf(95.0 to 1, 153.0 to 4).mapIndexed { i, (value, condition) ->
            BSRecord(value, condition).apply { recordTime = now - i * 60_000L; userTag = "[\"after<dinner\"]" }.also(BloodSugarDaoHelper::saveRecord)
        }
    }

    /** The filter dialog over the two saved records, its groups attached and past the click guard. */
    private fun filterDialog(onConfirm: (List<BSRecord>) -> Unit = {}): BSFilterRecordDialog {
        val records = saveTwo()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Passes the records, their count and an empty list. Only the confirm callback's first
        // argument, the filtered records, reaches onConfirm.
        val dialog = BSFilterRecordDialog(host, records, records.size, emptyList()) { r, _ -> onConfirm(r) }.apply { show() }
        settle { dialog.binding.filterList.adapter != null }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        return dialog
    }

    private fun settle(done: () -> Boolean) = repeat(100) { if (!done()) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }

    @Test
    fun confirmingTheFilterUnchangedHandsOnAllRecords() {
        var confirmed: List<BSRecord>? = null
        filterDialog { confirmed = it }.binding.tvConfirm.performClick()
        assertEquals(2, confirmed?.size)
    }

    @Test
    fun resetUnselectsTheChosenCondition() {
        val dialog = filterDialog()
        val list = dialog.binding.filterList
        // Creates and binds the first group's holder by hand instead of through layout, then taps
        // that group's first item.
        val group = list.adapter!!.createViewHolder(list, 0) as BSFilterConditionAdapter.Holder
        list.adapter!!.bindViewHolder(group, 0)
        group.flItems.getChildAt(0).performClick()
        // Choosing one condition narrows the count from 2 records to 1.
        assertEquals("1 records", dialog.binding.tvCount.text.toString())
        dialog.binding.ivClear.performClick()
        (ShadowDialog.getLatestDialog() as ConfirmDialog).confirmDialogBinding.tvYes.performClick()
        // After the reset is confirmed, the test waits for the clear icon to hide; the count then
        // covers both records again.
        settle { dialog.binding.ivClear.visibility == View.GONE }
        assertEquals(View.GONE, dialog.binding.ivClear.visibility)
        assertEquals("2 records", dialog.binding.tvCount.text.toString())
    }

    @Test
    fun listsTheStoredRecordsWithTheirStages() {
        // Fixes the unit setting so the rows show the saved numbers 95.0 and 153.0.
        AppSettings.glucoseUnit = 0
        saveTwo()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = BSHistoryFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Waits up to 200 rounds until the adapter data holds exactly two rows of itemType 1, the
        // record rows; rows of other types are not records.
        repeat(200) {
            if (fragment.adapter.data.count { it.itemType == 1 } != 2) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
        }
        val records = fragment.adapter.data.filter { it.itemType == 1 }.map(BsHistoryItem::data)
        assertEquals(listOf(95.0, 153.0), records.map { it!!.bloodSugar })
        assertEquals(View.VISIBLE, fragment.binding.tvExport.visibility)
        // Binds each record row into a fresh holder and reads its value, stage and notes. The
        // notes show each tag as "#tag ".
        val rows = fragment.adapter.data.indices.filter { fragment.adapter.data[it].itemType == 1 }.map { position ->
            val holder = fragment.adapter.createViewHolder(fragment.binding.rv, 1)
            fragment.adapter.bindViewHolder(holder, position)
            listOf(R.id.tv_num, R.id.tv_result_type, R.id.tv_notes).map { holder.getView<TextView>(it).text.toString() }
        }
        // With these conditions, 95 is rated Normal and 153 Pre-diabetes.
        assertEquals(listOf(listOf("95.0", "Normal", "#after<dinner "), listOf("153.0", "Pre-diabetes", "#after<dinner ")), rows)
    }
}
