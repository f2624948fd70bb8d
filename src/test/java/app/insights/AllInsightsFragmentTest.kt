package app.insights

import android.os.Looper
import androidx.fragment.app.FragmentActivity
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

        recipes.measure(0, 0); recipes.layout(0, 0, 1000, 400)
        recipes.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(RecipesDetailActivity::class.java.name, started.component!!.className)
    }
}
