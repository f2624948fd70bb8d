/*
 * Stores one blood-pressure and one heart-rate record, shows ExportDialog over a plain Activity
 * and confirms it. It then scans the app's external files directory, including subfolders, for the
 * CSV files produced.
 */
package export

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import app.heartrate.db.HRDaoHelper
import bloodpressure.data.BPDataHelper
import bloodpressure.repository.BloodPressureRepository
import com.lib.heartrate.db.HeartRateInfo
import heartrate.heartratemonitor.bloodpressure.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ExportDialogTest {
    /** Confirming the export writes one CSV per record type; the stored BP and heart-rate records are rows of their files. */
    @Test
    fun confirmWritesEachRecordTypeAsCsv() {
        BloodPressureRepository.saveRecord(BPDataHelper.newRecord().apply { systolic = 131; diastolic = 85 })
        runBlocking { HRDaoHelper.insertRecord(HeartRateInfo().apply { recordTime = 1_700_000_000_000L; bpm = 87 }) }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = ExportDialog(activity)
        dialog.show()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        dialog.findViewById<TextView>(R.id.tvYes)!!.performClick()
        // Waits for the toast that follows the export, over up to 200 rounds of looper idling and
        // 10 ms sleeps. return@repeat only skips that round's sleep, so idling continues after the
        // toast appears.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (ShadowToast.getLatestToast() != null) return@repeat
            Thread.sleep(10)
        }
        val dir = activity.getExternalFilesDir(null)!!
        val csv = dir.walkTopDown().filter { it.name.endsWith(".csv") }.toList()
        // Four CSV files are expected in total. The list of names is the failure message, so a
        // wrong count shows which files were written.
        assertEquals(csv.map { it.name }.toString(), 4, csv.size)
        // The heart-rate file is found by its header rather than its name: one header line plus
        // the single 87 bpm row.
        assertEquals(2, csv.single { it.readLines()[0].startsWith("Date,BPM") }.readLines().size)
        val bp = csv.single { it.name.startsWith("blood_pressure") }.readLines()
        assertEquals(2, bp.size)
        // The one BP row holds systolic and diastolic side by side as 131,85.
        assertTrue(bp[1].contains("131,85"))
    }
}
