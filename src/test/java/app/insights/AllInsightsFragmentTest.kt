/*
 * Checks the insights pages. The overview lists three article sets and three recipes, and a recipe
 * tap starts RecipesDetailActivity, whose content matches the oatmeal text. On the set page, an
 * article-set tap starts ArticleSetActivity. Each fragment is hosted in a bare FragmentActivity,
 * and the main looper is idled so posted work runs before the lists are read. Started activities
 * are captured by Robolectric's shadow, not launched.
 */
package app.insights

import android.os.Looper
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import heartrate.heartratemonitor.bloodpressure.feature.ArticleSetActivity
import heartrate.heartratemonitor.bloodpressure.feature.RecipesDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AllInsightsFragmentTest {

    @Test
    fun listsArticleSetsAndRecipesAndARecipeOpensItsDetail() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = AllInsightsFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(3, fragment.binding.rvArticles.adapter!!.itemCount)
        val recipes = fragment.binding.rvRecipes
        assertEquals(3, recipes.adapter!!.itemCount)

        // RecyclerView binds view holders only on layout, so the list is measured and laid out by
        // hand before position 0 is looked up.
        recipes.measure(0, 0); recipes.layout(0, 0, 1000, 400)
        recipes.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(RecipesDetailActivity::class.java.name, started.component!!.className)
        // The detail activity is built from the captured intent, so it receives whatever the click
        // put in that intent.
        val detail = Robolectric.buildActivity(RecipesDetailActivity::class.java, started).setup().get()
        // The first recipe in the list is expected to be the oatmeal one.
        assertEquals(app.recipes.ImageResourceType.OATMEAL.getText(detail),
            detail.findViewById<android.widget.TextView>(heartrate.heartratemonitor.bloodpressure.R.id.tvContent).text.toString())
    }

    @Test
    fun anArticleSetOpensItsSetPage() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ArticlesSetFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // build is called on the host activity's ArticleVM before idling, and the page is expected
        // to read its three sets from that same view model.
        activity.viewModels<ArticleVM>().value.build()
        shadowOf(Looper.getMainLooper()).idle()

        val sets = fragment.binding.recyclerView
        assertEquals(3, sets.adapter!!.itemCount)
        // A taller layout than the recipe list gives position 1 a view holder.
        sets.measure(0, 0); sets.layout(0, 0, 1000, 2000)
        sets.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(ArticleSetActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
