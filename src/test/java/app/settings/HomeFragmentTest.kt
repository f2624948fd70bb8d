/*
 * Checks that each home card shows the newest stored record of its type: heart rate, blood
 * pressure, blood sugar and weight. Records are dated an hour ahead so they outrank anything
 * earlier tests left in the shared stores. The fragment is then added to a bare FragmentActivity,
 * and the main looper is pumped while the stores are read off the main thread.
 */
package app.settings

import androidx.fragment.app.FragmentActivity
import app.heartrate.db.HRDaoHelper
import app.store.BSRecord
import app.store.BloodSugarDaoHelper
import bloodpressure.repository.BloodPressureRepository
import com.lib.bloodpressure.db.BloodPressureInfo
import com.lib.bmi.db.BMIDaoHelper
import com.lib.bmi.db.BMIDataBean
import com.lib.heartrate.db.HeartRateInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    private fun showHome(): HomeFragment {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val home = HomeFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        // the stores are read off the main thread; the cards are filled once the tab is resumed
        repeat(50) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        return home
    }

    @Test
    fun cardsShowTheNewestStoredRecordOfEachType() {
        // later than any record other tests leave in the shared stores
        val t = System.currentTimeMillis() + 3_600_000L
        runBlocking {
            HRDaoHelper.insertRecord(HeartRateInfo().apply { recordTime = t + 1_000L; bpm = 61 })
            // This reading is a second newer than the 61, so the heart-rate card shows "74 BPM".
            HRDaoHelper.insertRecord(HeartRateInfo().apply { recordTime = t + 2_000L; bpm = 74 })
            // weightUnit 1 is expected to show as kg, and 70.25 is rounded to one decimal as 70.3.
            BMIDaoHelper.saveRecordFlow(BMIDataBean().apply { recordTime = t + 1_000L; weight = 70.25; weightUnit = 1 })
        }
        BloodPressureRepository.saveRecord(BloodPressureInfo().apply { recordTime = t + 2_000L; systolic = 121; diastolic = 79 })
        // Saved after 121/79 but dated a second earlier, so the card still shows 121/79; the card
        // follows record time, not save order.
        BloodPressureRepository.saveRecord(BloodPressureInfo().apply { recordTime = t + 1_000L; systolic = 140; diastolic = 90 })
        // 99.6 is expected rounded to a whole 100 and shown with mg/dL.
        BloodSugarDaoHelper.saveRecord(BSRecord(99.6, 0).apply { recordTime = t + 1_000L })

        val binding = showHome().binding
        assertEquals("74 BPM", binding.tvHRSubTitle.text.toString())
        assertEquals("121/79", binding.tvBpValue.text.toString())
        assertEquals("100", binding.tvBsValue.text.toString())
        assertEquals("mg/dL", binding.tvBsUnit.text.toString())
        assertEquals("70.3", binding.tvWgValue.text.toString())
        assertEquals("kg", binding.tvWgUnit.text.toString())
    }
}
