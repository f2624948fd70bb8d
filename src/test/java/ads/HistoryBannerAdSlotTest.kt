package ads

import adevents.AdEventListener
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class HistoryBannerAdSlotTest {
    /** A result screen's ad area: the slot loads, gets no fill, and the area folds away. */
    @Test
    fun noFillCollapsesTheResultAdArea() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adArea = FrameLayout(activity)
        activity.setContentView(adArea)
        var shown = false
        // As the result screens' controllers: "show" attaches the slot, "collapse" hides the area.
        HistoryBannerAdSlot.instance.adListener = object : AdEventListener {
            override fun showAd(context: Context) {
                shown = HistoryBannerAdSlot.attachTo(activity, adArea)
            }

            override fun collapseAdLayout(reason: String) {
                adArea.visibility = View.GONE
            }
        }
        HistoryBannerAdSlot.instance.state = 1
        HistoryBannerAdSlot.load(activity)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(View.GONE, adArea.visibility)
        assertFalse(shown)
        assertEquals(0, adArea.childCount)
        assertNull(HistoryBannerAdSlot.nativeAd)
        assertFalse(HistoryBannerAdSlot.loading)
    }
}
