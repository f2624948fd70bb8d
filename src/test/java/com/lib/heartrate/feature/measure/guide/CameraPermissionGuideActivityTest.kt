/*
 * Checks that creating CameraPermissionGuideActivity throws SecurityException. It then takes the
 * half-created activity from its controller and wires the guide pager by hand: three step layouts,
 * looping, and a page callback that forwards the selected position to showStep. After the pager is
 * measured and laid out, the test asserts the step index, the first page's content and the step-3
 * title.
 */
package com.lib.heartrate.feature.measure.guide

import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import com.zhpan.bannerview.BannerViewPager
import heartrate.heartratemonitor.bloodpressure.R
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CameraPermissionGuideActivityTest {

    @Test
    fun signatureCheckStopsTheGuideAndBehindItThePagesShowTheSteps() {
        val controller = Robolectric.buildActivity(CameraPermissionGuideActivity::class.java)
        try {
            // create() must throw. Reaching fail means it did not, and the expected exception is
            // caught and ignored.
            controller.create()
            fail("the signature check let the guide start")
        } catch (e: SecurityException) {
        }
        val activity = controller.get()
        val pages = listOf(
            R.layout.layout_guide_camera_permission_1,
            R.layout.layout_guide_camera_permission_2,
            R.layout.layout_guide_camera_permission_3,
        )
        val pager = activity.findViewById<BannerViewPager<Int>>(R.id.viewPager)
        // The callback passes the page position straight to showStep, so the index and title
        // follow whichever page is selected.
        pager.setCanLoop(true)
            .registerOnPageChangeCallback(object : androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) = activity.showStep(position)
            })
            .setAdapter(activity.PageAdapter()).create(pages)
        val exactly = android.view.View.MeasureSpec.EXACTLY
        // ViewPager2 binds pages only after a real measure and layout, which the fixed 400×600 box
        // provides.
        pager.measure(android.view.View.MeasureSpec.makeMeasureSpec(400, exactly), android.view.View.MeasureSpec.makeMeasureSpec(600, exactly))
        pager.layout(0, 0, 400, 600)
        shadowOf(Looper.getMainLooper()).idle()
        // the looping pager starts on a page of the first step, which shows step 1's layout
        assertEquals("1", activity.findViewById<TextView>(R.id.tvIndex).text.toString())
        val page = activity.findViewById<FrameLayout>(R.id.fl)
        // The first child of the page frame comes from step 1's layout, whose text reads 1.
        assertEquals("1", (page.getChildAt(0) as TextView).text.toString())
        // Positions count from 0, so position 2 is shown as step 3.
        activity.showStep(2)
        assertEquals("3", activity.findViewById<TextView>(R.id.tvIndex).text.toString())
        // The expected title is the string resource with anything between angle brackets removed,
        // matching the plain text the TextView holds.
        assertEquals(
            activity.getString(R.string.camera_permission_need_you_turn_on_the_camera_permission).replace(Regex("<[^>]+>"), ""),
            activity.findViewById<TextView>(R.id.tvTitle).text.toString()
        )
    }
}
