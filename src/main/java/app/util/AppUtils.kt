package app.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.bmi.util.ViewFinder
import app.core.AppContextHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import android.graphics.drawable.Drawable
import language.AiChatStrings
import java.util.Locale
import java.util.Calendar
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Small helpers the screens share: day bounds, coroutine launching, keyboard, app context. */
object AppUtils {

    @JvmStatic
    fun startOfDayMillis(time: Long): Long = Calendar.getInstance().apply {
        timeInMillis = time
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    @JvmStatic
    fun endOfDayMillis(time: Long): Long = Calendar.getInstance().apply {
        timeInMillis = time
        set(Calendar.HOUR_OF_DAY, 23); set(Calendar.MINUTE, 59); set(Calendar.SECOND, 59); set(Calendar.MILLISECOND, 999)
    }.timeInMillis

    @JvmStatic
    fun startOfMonthMillis(time: Long): Long = Calendar.getInstance().apply {
        timeInMillis = startOfDayMillis(time)
        set(Calendar.DAY_OF_MONTH, 1)
    }.timeInMillis

    @JvmStatic
    fun yearOf(time: Long): Int = Calendar.getInstance().apply { timeInMillis = time }.get(Calendar.YEAR)

    /** `scope.launch(context, start, block)`; [start] is the CoroutineStart ordinal, [mask] unused. */
    @JvmStatic
    fun startCoroutineWithOptions(
        scope: CoroutineScope,
        context: CoroutineContext?,
        start: Int,
        block: suspend CoroutineScope.() -> Unit,
        @Suppress("UNUSED_PARAMETER") mask: Int
    ): Job = scope.launch(context ?: EmptyCoroutineContext, CoroutineStart.values()[start], block)

    @JvmStatic
    fun startCoroutineWithOptions(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job =
        scope.launch(block = block)

    @JvmStatic
    fun runCoroutine(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)

    @JvmStatic
    fun getScope(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope

    @JvmStatic fun getAppContext(): Context = AppContextHolder.get()
    @JvmStatic fun appContext(): Context = AppContextHolder.get()

    @JvmStatic
    fun hideKeyboard(activity: Activity, window: Window?) {
        val view = window?.currentFocus ?: window?.decorView ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun <T : View> findChildViewById(id: Int, root: View?): T? = ViewFinder.findChildViewById(id, root)

    @JvmStatic
    fun coerceInFloat(value: Float, min: Float, max: Float): Float = value.coerceIn(min, max)

    @JvmStatic
    fun coerceInDouble(value: Double, min: Double, max: Double): Double = value.coerceIn(min, max)

    /** A record was added: the app now holds at least one record. */
    @JvmStatic
    fun onRecordAdded() = app.filter.AppSettings.setHasRecord(true)
    /** The string resource naming a gender code (2 = female, otherwise male). */
    @JvmStatic fun themeResIdFor(gender: Int): Int =
        if (gender == 2) heartrate.heartratemonitor.bloodpressure.R.string.female else heartrate.heartratemonitor.bloodpressure.R.string.male

    /** Counts the records added (new BMI records). */
    @JvmStatic fun recordLaunchCount() { app.filter.AppSettings.bmiRecordCount += 1 }

    /** The string [resId] in [locale]. */
    @JvmStatic
    fun getLocalizedString(locale: Locale, resId: Int, context: Context): String {
        val config = android.content.res.Configuration(context.resources.configuration).apply { setLocale(locale) }
        return context.createConfigurationContext(config).getString(resId)
    }

    /**
     * A saved text (e.g. a note picked in another language) in the current language: the string
     * among [ids] whose text in one of the app's languages equals [text], else [text] itself.
     */
    @JvmStatic
    fun findLocalizedString(context: Context, text: String, ids: List<Int>): String {
        for (id in ids) {
            if (context.getString(id) == text) return text
            if (context.resources.getResourceEntryName(id) == text) return context.getString(id)
        }
        for (entry in AiChatStrings.languages) {
            for (id in ids) {
                if (getLocalizedString(entry.locale, id, context) == text) return context.getString(id)
            }
        }
        return text
    }

    @JvmStatic
    fun compareNullable(a: Int, b: Int): Int = a.compareTo(b)

    @JvmStatic
    fun buildGlideRequest(context: Context, url: String): RequestBuilder<Drawable> = Glide.with(context).load(url)

    /** The content language: the app's language when it is one of its languages, else English. */
    @JvmStatic
    fun resolveLanguage(): String {
        val code = AiChatStrings.locale.language
        return if (AiChatStrings.languages.any { it.code == code }) code else AiChatStrings.english.code
    }
}
