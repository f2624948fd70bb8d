/*
 * Checks tab switching on the insights tab. A tap on the second tab's title hides the overview
 * page and shows the article sets. A selection through ListItemClickListener at position 3 shows
 * the recipe list. Both tests host InsightFragment in a bare FragmentActivity and find the pages
 * among its child fragments.
 */
package app.settings

import androidx.fragment.app.FragmentActivity
import app.insights.AllInsightsFragment
import app.insights.ArticlesSetFragment
import app.insights.RecipesListFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class InsightFragmentTest {

    /** The Insights tab, hosted behind MainActivity's check: a tap on the second tab swaps the shown page. */
    @Test
    fun aTabTapShowsItsPageAndHidesTheOther() {
        val tab = hostedTab()
        val overview = tab.childFragmentManager.fragments.single { it is AllInsightsFragment }
        assertTrue(overview.isVisible)

        val rv = tab.binding.rvTab
        // Layout must run before findViewHolderForAdapterPosition can return the second tab's
        // holder.
        rv.measure(0, 0); rv.layout(0, 0, 1080, 200)
        // The click goes to the tv_title view inside the row, not to the row itself.
        rv.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(heartrate.heartratemonitor.bloodpressure.R.id.tv_title).performClick()
        ShadowLooper.idleMainLooper()

        val articles = tab.childFragmentManager.fragments.single { it is ArticlesSetFragment }
        assertTrue(articles.isVisible)
        assertTrue(overview.isHidden)
    }

    /** The listener that selects a tab through the view model: a tap on the report tab shows its page. */
    @Test
    fun aTabPickedThroughTheViewModelShowsItsPage() {
        val tab = hostedTab()
        // Calls the listener directly with position 3 instead of tapping a laid-out row.
        ListItemClickListener(tab).onItemClick(tab.binding.rvTab.adapter as BaseQuickAdapter<*, *>, tab.binding.rvTab, 3)
        // The selection arrives asynchronously, so the looper is idled every 20 ms, up to 100
        // rounds, until tabs[3] is selected.
        repeat(100) { if (!tab.tabs[3].isSelected) { Thread.sleep(20); ShadowLooper.idleMainLooper() } }
        assertTrue(tab.childFragmentManager.fragments.single { it is RecipesListFragment }.isVisible)
    }

    private fun hostedTab(): InsightFragment {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tab = InsightFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        ShadowLooper.idleMainLooper()
        return tab
    }
}
