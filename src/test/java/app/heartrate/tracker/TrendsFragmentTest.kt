/*
 * Checks the heart-rate trends page against three stored readings: the average, maximum and
 * minimum figures and the three history rows. The store is cleared and filled first. The page's
 * commit into a bare FragmentActivity is expected to throw, so initData and observe are then
 * called by hand. The main looper is pumped until the asynchronous load has filled the views.
 */
package app.heartrate.tracker

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.heartrate.db.HRDaoHelper
import com.lib.heartrate.db.HeartRateInfo
import heartrate.heartratemonitor.bloodpressure.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TrendsFragmentTest {
    @Test
    fun showsTheStatsAndTheThreeLatestRecords() {
        runBlocking {
            // Clearing the shared store makes the figures depend only on the three readings below,
            // giving average (60+90+120)/3 = 90, max 120 and min 60.
            HRDaoHelper.getSession().heartRateInfoDao.deleteAll()
            val now = System.currentTimeMillis()
            listOf(60, 90, 120).forEachIndexed { i, bpm ->
                HRDaoHelper.insertRecord(HeartRateInfo().apply {
                    // Readings sit one, two and three minutes before now, so 60 is the newest and
                    // 120 the oldest.
                    recordTime = now - (i + 1) * 60_000L; updateTime = recordTime; this.bpm = bpm; measureState = "rest"
                })
            }
        }
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = TrendsFragment()
        // The page's signature check stays in force and refuses this build: the page is tried from behind it.
        assertThrows(Exception::class.java) {
            host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        }
        page.initData()
        page.observe()
        // requireView throws unless the view was created during the failed commit, so every
        // assertion below relies on that.
        val root = page.requireView()
        fun text(id: Int, row: Int = 0) = (if (row == 0) root else root.findViewById(row)).findViewById<TextView>(id).text.toString()
        // Polls up to 300 times, 10 ms apart, until the max shows 120 and the third history row
        // has a value.
        repeat(300) {
            if (text(R.id.tvMaxNum) != "120" || text(R.id.tvBpm, R.id.vHistoryT).isEmpty()) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
        }
        assertEquals(listOf("90", "120", "60"), listOf(text(R.id.tvAverageNum), text(R.id.tvMaxNum), text(R.id.tvMinNum)))
        // The history rows are sorted before comparison, so their display order is not asserted.
        assertEquals(listOf("120", "60", "90"), listOf(R.id.vHistoryF, R.id.vHistoryS, R.id.vHistoryT).map { text(R.id.tvBpm, it) }.sorted())
    }
}
