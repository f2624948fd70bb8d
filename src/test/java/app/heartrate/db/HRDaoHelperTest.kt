/*
 * Round-trips two heart-rate readings through HRDaoHelper. It inserts them, reads them back newest
 * first, looks up the latest reading and the reading near a given time, then deletes one and
 * checks that it is only flagged.
 */
package app.heartrate.db

import com.lib.heartrate.db.HeartRateInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HRDaoHelperTest {

    /**
     * Fills every field the store keeps, and the note "a, b" checks that a note containing a comma
     * comes back as a single entry.
     */
    private fun record(time: Long, bpm: Int) = HeartRateInfo().apply {
        recordTime = time
        updateTime = time
        this.bpm = bpm
        age = 35
        gender = 1
        measureState = "rest"
        notes = arrayListOf("coffee", "a, b")
    }

    @Test
    fun savesTwoReadingsAndReadsThemBack() = runBlocking {
        HRDaoHelper.insertRecord(record(1_700_000_000_000L, 72))
        HRDaoHelper.insertRecord(record(1_700_000_600_000L, 95))

        val all = HRDaoHelper.getAllRecords()
        // The second reading is ten minutes later, so getAllRecords puts its 95 ahead of 72.
        assertEquals(listOf(95, 72), all.map { it.bpm })
        assertEquals(listOf("coffee", "a, b"), all[1].notes)
        assertEquals(95, HRDaoHelper.getLatestRecord()!!.bpm)
        // A time 30 s after the first reading still finds exactly that record, so getRecordsAt
        // does not need the exact millisecond.
        assertEquals(1, HRDaoHelper.getRecordsAt(1_700_000_000_000L + 30_000L).size)

        HRDaoHelper.delete(listOf(all[0]))
        assertEquals(listOf(72), HRDaoHelper.getAllRecords().map { it.bpm })
        // Over the full time range with these flags, queryRecords still returns the deleted row
        // with isDeleted set, so delete flags the record instead of erasing it.
        assertTrue(HRDaoHelper.queryRecords(0L, Long.MAX_VALUE, false, true).any { it.isDeleted })
    }
}
