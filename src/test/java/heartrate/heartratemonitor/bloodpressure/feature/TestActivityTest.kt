/*
 * Builds TestActivity and checks that its content view and transparent status bar are in place. It
 * then hosts a BaseFragment subclass and posts events through AnalyticsHub. Only names listed in
 * getEventNames are recorded. After the activity is destroyed, a further post must not be
 * recorded.
 */
package heartrate.heartratemonitor.bloodpressure.feature

import analytics.AnalyticsHub
import android.graphics.Color
import android.view.ViewGroup
import base.BaseFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TestActivityTest {

    /**
     * Lets BaseFragment handle each delivered event first, then records it as a list of the name
     * followed by its arguments.
     */
    class Listener : BaseFragment() {
        val received = mutableListOf<List<Any?>>()
        override fun getEventNames() = arrayOf("record_changed")
        override fun onEvent(name: String, vararg args: Any?) {
            super.onEvent(name, *args)
            received.add(listOf(name, *args))
        }
    }

    @Test
    fun startsWithItsHooksAndHostsAPageThatGetsItsBusEvents() {
        val controller = Robolectric.buildActivity(TestActivity::class.java).setup()
        val activity = controller.get()
        // layout set first, then the window hook (initWindow) ran
        assertNotNull(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        assertEquals(Color.TRANSPARENT, activity.window.statusBarColor)

        val page = Listener()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        AnalyticsHub.instance.post("record_changed", 7)
        AnalyticsHub.instance.post("other", 1)
        // The "other" post is not recorded, because the listener lists only record_changed.
        assertEquals(listOf(listOf<Any?>("record_changed", 7)), page.received)

        controller.pause().stop().destroy()
        AnalyticsHub.instance.post("record_changed", 8)
        // The size stays at 1 because the fragment no longer receives the record_changed post
        // carrying 8 once its host is destroyed.
        assertEquals(1, page.received.size)
    }
}
