package app.bloodpressure.history

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import bloodpressure.data.BPDataHelper
import bloodpressure.filter.BPFilterRecordDialog
import bloodpressure.repository.BloodPressureRepository
import com.lib.bloodpressure.db.BloodPressureInfo
import heartrate.heartratemonitor.bloodpressure.R
import obdania.ObdaNiaFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BPTrendsFragmentTest {

    private fun save(systolic: Int, diastolic: Int, minutesAgo: Long) = BloodPressureRepository.saveRecord(BPDataHelper.newRecord().apply {
        recordTime = System.currentTimeMillis() - minutesAgo * 60_000; id = recordTime
        this.systolic = systolic; this.diastolic = diastolic
    })

    private fun <F : Fragment> host(fragment: F, until: (F) -> Boolean): F {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        repeat(100) { if (!until(fragment)) { Thread.sleep(20); ShadowLooper.idleMainLooper() } }
        return fragment
    }

    @Test
    fun thePageAndTheHistoryListShowTheStoredRecords() {
        save(118, 76, 10); save(135, 85, 20); save(162, 101, 30)
        val page = host(BPTrendsFragment()) { it.binding.tvSystolicMaxNum.text.isNotEmpty() }
        val b = page.binding
        assertEquals(listOf("118", "162", "76", "101"),
            listOf(b.tvSystolicMinNum, b.tvSystolicMaxNum, b.tvDiastolicMinNum, b.tvDiastolicMaxNum).map { it.text.toString() })
        val levels = listOf(b.recordFirst, b.recordSecond, b.recordThird).map { it.tvLevel.text.toString() }
        val context = page.requireContext()
        assertEquals(listOf(R.string.bp_level_normal, R.string.bp_level_stage_1, R.string.bp_level_stage_2).map { context.getString(it) }, levels)

        val list = host(ObdaNiaFragment()) { it.adapter.data.isNotEmpty() }
        assertEquals(3, list.adapter.data.count { it.type == 1 })
    }

    @Test
    fun confirmingTheFilterUnchangedHandsOnAllRecords() {
        save(118, 76, 10); save(135, 85, 20)
        val page = host(BPTrendsFragment()) { it.records.size == 2 }
        var confirmed: List<BloodPressureInfo>? = null
        val dialog = BPFilterRecordDialog(page.requireActivity(), page.records, 2, emptyList()) { r, _ -> confirmed = r }.apply { show() }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        dialog.requireViewById<View>(R.id.confirmButton).performClick()
        assertEquals(2, confirmed?.size)
    }
}
