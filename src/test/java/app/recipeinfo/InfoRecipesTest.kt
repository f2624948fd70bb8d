/*
 * Checks that InfoRecipes loads one text per key for the heart-rate and blood-sugar lists in the
 * locale set on AiChatStrings, and that an unknown language falls back to English. The locale and
 * hrTexts are shared between tests, so @After restores the locale and empties hrTexts.
 */
package app.recipeinfo

import org.robolectric.RuntimeEnvironment
import android.content.Context
import language.AiChatStrings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class InfoRecipesTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Read when the test instance is built, so restore can put back whatever locale was active
     * before the test.
     */
    private val saved = AiChatStrings.locale

    @After
    fun restore() {
        AiChatStrings.locale = saved
        InfoRecipes.hrTexts.clear()
    }

    @Test
    fun listsTheShippedEntriesInKeyOrder() {
        AiChatStrings.locale = Locale.ENGLISH
        InfoRecipes.loadTexts(context)
        // One loaded text per key in each list, so no key is left without a text.
        assertEquals(InfoRecipes.hrKeys.size, InfoRecipes.hrTexts.size)
        assertEquals(InfoRecipes.bsKeys.size, InfoRecipes.bsTexts.size)
        assertTrue(InfoRecipes.getHrText(context, 0).startsWith("Resting heart rate"))
        assertTrue(InfoRecipes.loadSections(context, InfoRecipes.bpKeys[0]).isNotEmpty())
    }

    @Test
    fun unknownLanguageFallsBackToEnglish() {
        // "xx" is not a shipped language, so the English entries are expected.
        AiChatStrings.locale = Locale("xx")
        InfoRecipes.loadTexts(context)
        assertTrue(InfoRecipes.getBpText(context, 0).startsWith("Blood pressure"))
    }
}
