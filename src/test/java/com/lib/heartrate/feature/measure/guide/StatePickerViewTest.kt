/*
 * Tests StatePickerView inside a themed context that also serves as its NextStepListener and
 * counts next() calls. Each test starts from the GENERAL state stored in HeartRateSettings, lays
 * the view out and taps the second list item. It then taps either the action, which must store the
 * tapped state and advance once, or skip, which must advance once and leave the stored state
 * unchanged.
 */
package com.lib.heartrate.feature.measure.guide

import android.os.Looper
import android.view.View
import android.view.ContextThemeWrapper
import org.robolectric.RuntimeEnvironment
import app.heartrate.model.HeartRateSettings
import app.heartrate.model.MeasureState
import mh.NextStepListener
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class StatePickerViewTest {
    private var steps = 0
    /**
     * Only this object is passed to the view, so it acts as both the AppCompat-themed context and
     * the listener whose next() calls are counted in steps.
     */
    private val host = object : ContextThemeWrapper(
        RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat
    ), NextStepListener {
        override fun next() { steps++ }
    }
    private lateinit var picker: StatePickerView

    @Before
    fun setUp() {
        // Resets the shared setting so that each test starts from GENERAL, which lets skip be told
        // apart from a stored choice.
        HeartRateSettings.measureState = MeasureState.GENERAL.key
        picker = StatePickerView(host, null)
        val exactly = View.MeasureSpec.EXACTLY
        // Laying the view out makes its list create item views, so getChildAt(1) exists for the
        // first tap.
        picker.measure(View.MeasureSpec.makeMeasureSpec(1080, exactly), View.MeasureSpec.makeMeasureSpec(1600, exactly))
        picker.layout(0, 0, 1080, 1600)
        // pick "rest" (second item)
        tap(picker.views.rv.getChildAt(1))
    }

    /**
     * Runs one second of main-looper time before every click, so delays started by an earlier tap
     * have passed.
     */
    private fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        view.performClick()
    }

    @Test
    fun actionStoresTheChosenStateAndGoesOn() {
        tap(picker.views.tvAction)
        assertEquals(MeasureState.REST.key, HeartRateSettings.measureState)
        assertEquals(1, steps)
    }

    @Test
    fun skipGoesOnWithoutStoring() {
        tap(picker.views.tvSkip)
        assertEquals(MeasureState.GENERAL.key, HeartRateSettings.measureState)
        assertEquals(1, steps)
    }
}
