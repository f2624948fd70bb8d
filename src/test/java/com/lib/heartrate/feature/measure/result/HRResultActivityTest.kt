/*
 * Exercises HRResultActivity with a record injected before setup. It covers saving readings, the
 * confirm dialog shown when a new reading falls in the same minute as a stored one, and clamping
 * of hand-entered bpm. Each save clicks tvSave and polls until the activity finishes or a dialog
 * shows. Stored rows are then read through HRDaoHelper.
 */
package com.lib.heartrate.feature.measure.result

import android.widget.TextView
import app.heartrate.db.HRDaoHelper
import app.heartrate.model.HeartRateRepository
import heartrate.heartratemonitor.bloodpressure.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HRResultActivityTest {

    private fun open(bpm: Int, time: Long, isMeasure: Boolean = true): HRResultActivity {
        val controller = Robolectric.buildActivity(HRResultActivity::class.java)
        // recordInfo is set on the activity before setup() creates it, so its creation already
        // sees this bpm and time.
        controller.get().recordInfo = HeartRateRepository.createInfo(isMeasure).apply { this.bpm = bpm; recordTime = time }
        return controller.setup().get()
    }

    private fun waitUntil(done: () -> Boolean) {
        // Up to 100 rounds of a 20 ms real sleep plus main-looper idling, each skipped once done()
        // is true. The wait gives up silently after about two seconds.
        repeat(100) { if (!done()) { Thread.sleep(20); ShadowLooper.idleMainLooper() } }
    }

    private fun save(activity: HRResultActivity) {
        activity.binding.tvSave.performClick()
        // Either outcome ends the wait: a finished screen means the record was saved, and a
        // showing dialog means a same-minute clash.
        waitUntil { activity.isFinishing || ShadowDialog.getLatestDialog()?.isShowing == true }
    }

    @Test
    fun savesReadingsAndAsksBeforeReplacingOneAtTheSameMinute() {
        // 1_700_000_000_000 ms lies 20 s into its minute. Adding 3_600_000 ms moves to another
        // hour, while adding 20 s stays in the same minute.
        val time = 1_700_000_000_000L
        assertTrue(open(72, time).also { save(it) }.isFinishing)
        assertTrue(open(90, time + 3_600_000L).also { save(it) }.isFinishing)
        // The newer reading is listed first: 90, taken an hour later, comes before 72.
        assertEquals(listOf(90, 72), runBlocking { HRDaoHelper.getAllRecords() }.map { it.bpm })

        val again = open(110, time + 20_000L)
        save(again)
        // The clash keeps the screen open until the dialog is answered.
        assertFalse(again.isFinishing)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<TextView>(R.id.tvYes).performClick()
        waitUntil { again.isFinishing }
        // Confirming replaces 72 with 110. The old row is still present with isDeleted set, and it
        // is reached through queryRecords over the whole time range.
        assertEquals(listOf(90, 110), runBlocking { HRDaoHelper.getAllRecords() }.map { it.bpm })
        val replaced = runBlocking { HRDaoHelper.queryRecords(0L, Long.MAX_VALUE, false, false) }.single { it.bpm == 72 }
        assertTrue(replaced.isDeleted)
    }

    @Test
    fun handEntryOutside40To220IsClampedWithAMessage() {
        // With isMeasure false, the screen opens as a hand-entry record starting at bpm 0.
        val activity = open(0, System.currentTimeMillis(), isMeasure = false)
        val etBpm = activity.binding.etBpm
        etBpm.setText("250")
        // Losing focus is what triggers the range check, so the listener is called directly.
        etBpm.onFocusChangeListener.onFocusChange(etBpm, false)
        // 250 is above the upper bound and is clamped to 220. The toast appears only after the
        // looper idles.
        assertEquals(220, activity.recordInfo.bpm)
        ShadowLooper.idleMainLooper()
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.bpm_out_of_range),
            ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_text).text.toString())
        etBpm.setText("12")
        etBpm.onFocusChangeListener.onFocusChange(etBpm, false)
        // 12 is below the lower bound and is raised to 40.
        assertEquals(40, activity.recordInfo.bpm)
    }
}
