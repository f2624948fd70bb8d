/*
 * Shows the app languages as a single-choice list: the six pinned entries first, then the other
 * entries of AiChatStrings.allLanguages in their own order. initView checks the current language.
 * It uses the saved index when there is one, or the current locale's language code when the saved
 * value is -1. Picking another row calls select, which saves the choice, applies the locale and
 * relaunches the app.
 */
package heartrate.heartratemonitor.bloodpressure.feature.setting

import android.content.Intent
import android.widget.ArrayAdapter
import android.widget.ListView
import app.bmi.util.ViewFinder
import bottomsheet.BaseActivity
import heartrate.heartratemonitor.bloodpressure.R
import language.AiChatStrings

/** The app language: the language guide's list (its pinned ones first); a new pick relaunches the app in it. */
class LanguageActivity : BaseActivity() {

    val languages: List<AiChatStrings.Entry> by lazy {
        val pinned = listOf(
            AiChatStrings.defaultLanguage, AiChatStrings.secondPinned, AiChatStrings.thirdPinned,
            AiChatStrings.fourthPinned, AiChatStrings.fifthPinned, AiChatStrings.sixthPinned
        )
        // Filtering by key lists each language once: with the 17 entries of allLanguages and 6
        // pinned, the 6 come first, followed by the other 11.
        pinned + AiChatStrings.allLanguages.filter { entry -> pinned.none { it.key == entry.key } }
    }

    override fun getLayoutId(): Int = R.layout.activity_language

    override fun initView() {
        findViewById<android.view.View>(R.id.ivBack).setOnClickListener { finish() }
        val list = findViewById<ListView>(R.id.lvLanguages)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, languages.map { it.name })
        val saved = ViewFinder.getLanguageIndex(this)
        val current = if (saved == -1) {
            // With no saved choice, the first row with the same language code is checked; zh-CN
            // and zh-TW share "zh", so the earlier one wins.
            languages.indexOfFirst { it.locale.language == AiChatStrings.currentLocale.language }
        } else {
            // The saved value indexes allLanguages, not this list, so it is mapped to a row
            // through indexOf.
            languages.indexOf(AiChatStrings.allLanguages[saved])
        }
        list.setItemChecked(current, true)
        // Tapping the row that is already checked does nothing, so the app is not relaunched
        // without a change.
        list.setOnItemClickListener { _, _, position, _ -> if (position != current) select(languages[position]) }
    }

    /** Saves [entry] as the app language, applies it and starts the app again in it. */
    fun select(entry: AiChatStrings.Entry) {
        ViewFinder.setLanguageIndex(this, AiChatStrings.allLanguages.indexOf(entry))
        AiChatStrings.locale = entry.locale
        val configuration = ViewFinder.getAppContext().resources.configuration
        configuration.setLocale(entry.locale)
        @Suppress("DEPRECATION")
        ViewFinder.getAppContext().resources.updateConfiguration(configuration, null)
        // Without a launch intent the language is still saved and applied, but the screen stays
        // open.
        val relaunch = packageManager.getLaunchIntentForPackage(packageName) ?: return
        // CLEAR_TASK with NEW_TASK drops the running activities, so every screen is rebuilt under
        // the new locale.
        relaunch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(relaunch)
        finish()
    }
}
