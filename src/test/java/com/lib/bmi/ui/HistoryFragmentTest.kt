/*
 * Hosts HistoryFragment in a bare FragmentActivity over three seeded BMI records and checks what
 * it shows and produces. This covers the category and weight texts of the list rows, a CSV export,
 * redrawing after a unit-change event, the filter dialog built from the fragment's view model, and
 * the date-picker round trip in a summer-time zone. Records are written through BMIDaoHelper
 * before the fragment is added. Each check lets main-looper and background work settle before it
 * reads views.
 */
package com.lib.bmi.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import analytics.AnalyticsHub
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.bmi.history.BMIFilterAdapter
import app.bmi.history.BMIFilterRecordDialog
import app.bmidata.BmiDataHelper
import app.heartrate.animation.ConfirmDialog
import app.bmidata.HealthDataPrefs
import com.lib.bmi.db.BMIDaoHelper
import com.lib.bmi.db.BMIDataBean
import heartrate.heartratemonitor.bloodpressure.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.google.android.material.datepicker.MaterialDatePicker
import java.io.File
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset
import java.util.TimeZone
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HistoryFragmentTest {
    private lateinit var activity: FragmentActivity
    private lateinit var fragment: HistoryFragment

    @Before
    fun setUp() {
        BMIDaoHelper.getDaoSession().bmiDataBeanDao.deleteAll()
        // Unit settings are global, so they are reset here. With 1 for weight and 0 for height,
        // the rows show kg and cm.
        HealthDataPrefs.weightUnit = 1
        HealthDataPrefs.heightUnit = 0
        val now = System.currentTimeMillis()
        // Seeds 70, 80 and 95 kg at 175 cm, one, two and three minutes in the past, so the
        // newest-first list keeps this input order.
        listOf(70.0, 80.0, 95.0).forEachIndexed { i, kg ->
            val bean = BMIDataBean().apply {
                // Ids are offsets from now, so the three rows never collide within one run.
                id = now + i; recordTime = now - (i + 1) * 60_000L; age = 30
                weight = kg; weightUnit = 1; height = 175.0; heightUnit = 0
            }
            // BMI is computed and stored with each bean: 70 gives 22.9, 80 gives 26.1 and 95 gives
            // 31.02.
            bean.bmi = BmiDataHelper.calculateBmi(bean)
            runBlocking { BMIDaoHelper.saveRecordFlow(bean) }
        }
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        fragment = HistoryFragment()
        // commitNow attaches the fragment synchronously, so its binding and viewModel exist before
        // settle runs.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        settle()
    }

    /**
     * Twenty rounds of 100 ms looper time plus a 20 ms real sleep. This is two seconds of virtual
     * time, enough for posted UI work and off-thread database loads to finish.
     */
    private fun settle() {
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }
    }

    private fun texts(id: Int): List<String> {
        val rv = fragment.binding.rv
        // The RecyclerView binds no rows until it is measured and laid out. A 1080×4000 box is
        // tall enough for all three rows. Children without the requested view are skipped.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        return (0 until rv.childCount).mapNotNull { (rv.getChildAt(it) as? ViewGroup)?.findViewById<TextView>(id)?.text?.toString() }
    }

    @Test
    fun listsRecordsWithCategoriesAndExportsOneCsvRowEach() {
        // Rows are newest first. The third row's 31.02 is shown as 31.
        assertEquals(listOf("Normal (bmi : 22.9)", "Overweight (bmi : 26.1)", "Obese (bmi : 31)"), texts(R.id.tv_result_type))
        fragment.binding.tvExport.performClick()
        settle()
        val csv = File(activity.getExternalFilesDir(null)!!.path).listFiles()!!.single { it.name.endsWith(".csv") }
        // Four lines: one header plus one row per seeded record.
        assertEquals(4, csv.readLines().size)
    }

    @Test
    fun aUnitChangeShowsTheSameWeightsConverted() {
        assertEquals(listOf("70", "80", "95"), texts(R.id.tv_weight_num))
        HealthDataPrefs.weightUnit = 0
        // Switches the stored weight unit to 0 and posts the event the fragment listens for, so
        // the rows redraw from the same kg values.
        AnalyticsHub.instance.post("BMI_UNIT_CHANGE")
        settle()
        // Converted at 2.20462 lb per kg with two decimals: 70 gives 154.32, 80 gives 176.37 and
        // 95 gives 209.44.
        assertEquals(listOf("154.32", "176.37", "209.44"), texts(R.id.tv_weight_num))
        assertEquals("lb", texts(R.id.tv_weight_unit).first())
    }

    /** The filter dialog over the page's records, its groups attached. */
    private fun filterDialog(onApply: (List<BMIDataBean>) -> Unit = {}) = BMIFilterRecordDialog(activity,
        fragment.viewModel.records, fragment.viewModel.getRecordCount(), ArrayList()) { r, _ -> onApply(r) }.apply { show(); settle() }

    @Test
    fun applyingTheFilterUnchangedHandsOnAllRecords() {
        // With no condition chosen, apply passes all three records to the callback.
        var applied: List<BMIDataBean>? = null
        filterDialog { applied = it }.requireViewById<View>(R.id.tvApply).performClick()
        assertEquals(3, applied?.size)
    }

    @Test
    fun resetUnchecksTheChosenProfile() {
        // Binds the first group's holder by hand and clicks its second option to make a choice. It
        // then clears the choice, which asks for confirmation. After confirming, the clear icon
        // must hide and the count must show all three records again.
        val dialog = filterDialog()
        val list = dialog.requireViewById<RecyclerView>(R.id.rvConditions)
        val group = list.adapter!!.createViewHolder(list, 0) as BMIFilterAdapter.Holder
        list.adapter!!.bindViewHolder(group, 0)
        group.box.getChildAt(1).performClick()
        dialog.requireViewById<View>(R.id.ivClear).performClick()
        (ShadowDialog.getLatestDialog() as ConfirmDialog).confirmDialogBinding.tvYes.performClick()
        settle()
        assertEquals(View.GONE, dialog.requireViewById<View>(R.id.ivClear).visibility)
        assertEquals("All records (3)", dialog.requireViewById<TextView>(R.id.tvCount).text.toString())
    }

    @Test
    fun inSummerTimeThePickerShowsAndKeepsTheChosenDay() {
        val zone = TimeZone.getDefault()
        // The default time zone is global JVM state. It is swapped here and restored in finally so
        // that later tests keep their zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"))
        try {
            val julyFirst = LocalDate.of(2026, 7, 1)
            // Local midnight in a zone that is UTC+2 in summer, which is 22:00 UTC of the previous
            // day.
            val localMidnight = julyFirst.atStartOfDay(ZoneId.of("Europe/Berlin")).toInstant().toEpochMilli()
            fragment.viewModel.setDateRange(localMidnight, localMidnight)
            fragment.binding.tvSelectData.performClick()
            settle()
            val picker = activity.supportFragmentManager.fragments.filterIsInstance<MaterialDatePicker<*>>().single()
            // The picker's selection is held as UTC midnight. The same day must therefore appear
            // as its UTC midnight, two hours after localMidnight. Passing the local millis through
            // unchanged would land on the day before.
            assertEquals(julyFirst.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli(), (picker.selection as androidx.core.util.Pair<*, *>).first)
            picker.requireView().findViewById<View>(com.google.android.material.R.id.confirm_button).performClick()
            settle()
            // Confirming must map the picker's UTC day back to local midnight instead of storing
            // the raw selection.
            assertEquals(localMidnight, fragment.viewModel.startTime)
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
