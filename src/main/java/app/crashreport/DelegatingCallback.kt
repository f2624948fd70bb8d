/*
 * Adapts one object to three callback kinds by casting target to what each callback needs.
 * Committed keyboard content goes to a View as a ContentInfoCompat. A language-list tap on
 * GuideLanguageActivity changes the app locale and relabels the screen. A finished Task's outcome
 * is copied into a TaskCompletionSource. The target must match whichever callback is invoked, or
 * the cast throws ClassCastException.
 */
package app.crashreport

import android.content.ClipData
import android.os.Build
import android.os.Bundle
import android.os.LocaleList
import android.os.Parcelable
import android.util.Log
import android.view.View
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import app.bmi.util.ViewFinder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.TaskExecutors
import language.AiChatStrings
import heartrate.heartratemonitor.bloodpressure.feature.GuideLanguageActivity
import java.util.Locale
import java.util.concurrent.CancellationException

// The library-internal kinds of this merged callback (storage, crashlytics, player, channel, colour
// curve, component factory) stand in DelegatingCallbackLibraryKinds.kt, out of the build.
class DelegatingCallback(
    val target: Any
) : InputConnectionCompat.OnCommitContentListener,
    Continuation<Any?, Any?>,
    OnItemClickListener {

    override fun onCommitContent(content: InputContentInfoCompat, flags: Int, bundle: Bundle?): Boolean {
        // The cast throws ClassCastException if this instance was built around anything other than
        // a View.
        val view = target as View
        val sdkInt = Build.VERSION.SDK_INT

        var extras: Bundle? = bundle

        // Bit 1 asks for a read permission before the content is passed on
        if (sdkInt >= 25 && flags and 1 != 0) {
            // If the permission request fails, the content is not delivered and false tells the
            // keyboard it was refused.
            try {
                content.requestPermission()
            } catch (e: Exception) {
                Log.w(
                    "InputConnectionCompat",
                    "Can't insert content from IME; requestPermission() failed",
                    e
                )
                return false
            }

            // The unwrapped platform object is put into the extras under the ContentInfoCompat key
            // so the receiving view can reach the original content info.
            val parcelable = content.unwrap() as Parcelable

            // The caller's bundle is copied rather than changed, so the extra added below stays
            // out of it.
            extras = if (bundle == null) {
                Bundle()
            } else {
                Bundle(bundle)
            }

            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable)
        }

        val impl = content

        val data = ClipData(
            content.description,
            ClipData.Item(impl.contentUri)
        )

        // Source 2 is ContentInfoCompat.SOURCE_INPUT_METHOD, marking the content as coming from a
        // keyboard.
        val builder = ContentInfoCompat.Builder(data, 2)

        builder.setLinkUri(impl.linkUri)
        builder.setExtras(extras)

        // performReceiveContent returns whatever part the view did not consume, so null means
        // everything was accepted and the method reports true.
        return ViewCompat.performReceiveContent(view, builder.build()) == null
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val activity = target as GuideLanguageActivity

        // Tapping the row that is already selected returns early, without redrawing the list or
        // touching the locale.
        if (position == activity.selectedIndex) {
            return
        }

        activity.selectedIndex = position

        val languageAdapter = activity.languageAdapter

        languageAdapter.notifyDataSetChanged()

        // The tapped row's item is looked up in AiChatStrings.languages; at -1 the highlight has
        // already moved but the locale and saved index stay as they were.
        val indexOf = AiChatStrings.languages.indexOf(languageAdapter.data[activity.selectedIndex])

        if (indexOf == -1) {
            return
        }

        ViewFinder.setLanguageIndex(activity, indexOf)
        AiChatStrings.locale = AiChatStrings.languages[indexOf].locale

        val savedIndex = ViewFinder.getLanguageIndex(activity)

        // No saved choice: follow the system locale
        if (savedIndex == -1) {
            AiChatStrings.locale = if (Build.VERSION.SDK_INT >= 24) {
                LocaleList.getDefault().get(0)
            } else {
                Locale.getDefault()
            }

            try {
                val configuration = activity.resources.configuration
                configuration.setLocale(AiChatStrings.locale)
                activity.applicationContext.createConfigurationContext(configuration)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // This applies AiChatStrings.locale to the application context's resources, so later
        // string lookups use it. Exceptions are only printed, so refreshLabels still runs.
        try {
            val configuration = ViewFinder.getAppContext().resources.configuration
            configuration.setLocale(AiChatStrings.locale)
            ViewFinder.getAppContext().resources.updateConfiguration(configuration, null)
        } catch (e2: Exception) {
            e2.printStackTrace()
        }

        activity.refreshLabels()
    }

    /**
     * trySetResult and trySetException leave an already completed source unchanged. A failed task
     * without an exception, such as a cancelled one, is reported as a CancellationException. The
     * continuation itself always returns null.
     */
    override fun then(task: Task<Any?>): Any? {
        val source = target as TaskCompletionSource<Any?>
        val executor = TaskExecutors.MAIN_THREAD

        if (task.isSuccessful) {
            source.trySetResult(task.result)
        } else {
            source.trySetException(task.exception ?: CancellationException())
        }

        return null
    }
}
