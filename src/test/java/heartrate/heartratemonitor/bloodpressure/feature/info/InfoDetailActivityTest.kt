/*
 * Opens InfoDetailActivity for the first heart-rate article. It checks that the title and the
 * number of list rows match what InfoRecipes loads for that article. AiChatStrings.locale is
 * shared state, so it is forced to English for the test and put back afterwards.
 */
package heartrate.heartratemonitor.bloodpressure.feature.info

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.filter.AnalyticsEvents
import app.recipeinfo.InfoRecipes
import heartrate.heartratemonitor.bloodpressure.R
import language.AiChatStrings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class InfoDetailActivityTest {
    /**
     * Captured when the test instance is created, before the test changes it, so restore() puts
     * back whatever locale was active.
     */
    private val saved = AiChatStrings.locale

    @After
    fun restore() {
        AiChatStrings.locale = saved
    }

    @Test
    fun showsTheArticleOfItsPage() {
        AiChatStrings.locale = Locale.ENGLISH // the articles ship in English only
        val context = RuntimeEnvironment.getApplication()
        val intent = Intent(context, InfoDetailActivity::class.java)
            .putExtra("", AnalyticsEvents.HEART_RATE.id).putExtra("", 0)
        val activity = Robolectric.buildActivity(InfoDetailActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(InfoRecipes.getHrText(context, 0), activity.findViewById<TextView>(R.id.tvTitle).text.toString())
        val sections = InfoRecipes.loadSections(context, InfoRecipes.hrKeys[0])
        // The non-empty check stops the count comparison from passing with zero on both sides.
        assertTrue(sections.isNotEmpty())
        assertEquals(sections.size, activity.findViewById<RecyclerView>(R.id.rv).adapter!!.itemCount)
    }
}
