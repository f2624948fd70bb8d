package app.crashreport

import android.content.ClipData
import android.os.Build
import android.os.Bundle
import android.os.LocaleList
import android.os.Parcelable
import android.util.Log
import android.view.View
import androidx.compose.ui.platform.z2
import app.adapter.AdapterHolder
import app.adapter.OnItemSelectedListener
import app.ads.PlaybackSnapshot
import app.ads.Player
import app.analytics.AnalyticsBridge
import app.bmi.util.ViewFinder
import app.breadcrumbs.BreadcrumbFeed
import app.breadcrumbs.BreadcrumbListener
import app.breadcrumbs.PendingBreadcrumbFeed
import app.channel.MessageChannel
import app.channel.Responder
import app.component.ComponentHolder
import app.crashanalytics.AnalyticsProxy
import app.crashlytics.TaskExecutors
import app.creator.ComponentCreator
import language.AiChatStrings
import app.inputcontent.CommitContentListener
import app.inputcontent.CommittedContent
import app.listeners.ListenerQueue
import app.locale.LocaleCompat
import app.supply.ValueSource
import app.util.AppUtils
import app.viewcontent.ContentPayload
import app.viewcontent.ViewContentSupport
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.storage.r
import com.google.firebase.storage.s_2
import com.google.firebase.storage.t_2
import com.google.firebase.storage.u
import com.google.gson.internal.e_2
import heartrate.heartratemonitor.bloodpressure.feature.GuideLanguageActivity
import heartrate.heartratemonitor.bloodpressure.feature.LanguageAdapter
import java.util.Locale
import v4.PlayerEvents

class DelegatingCallback(
    val target: Any
) : ResultUnitChangeListener,
    CommitContentListener,
    ListenerQueue.Event,
    ValueSource.Supplier,
    ComponentHolder.Factory,
    BreadcrumbFeed,
    Continuation<Any?, Any?>,
    u.a_2,
    MessageChannel.RequestHandler,
    OnItemSelectedListener {

    override fun b(rawListener: Any?, snapshot: r.a_2) {
        val task = target as r
        val listener = rawListener as OnSuccessListener<Any>
        val transitions = r.j

        s_2.c.b(task)

        listener.onSuccess(snapshot)
    }

    override fun onCommitContent(content: CommittedContent, flags: Int, bundle: Bundle?): Boolean {
        val view = target as View
        val sdkInt = Build.VERSION.SDK_INT

        var extras: Bundle? = bundle

        // Bit 1 asks for a read permission before the content is passed on
        if (sdkInt >= 25 && flags and 1 != 0) {
            try {
                content.impl.requestPermission()
            } catch (e: Exception) {
                Log.w(
                    "InputConnectionCompat",
                    "Can't insert content from IME; requestPermission() failed",
                    e
                )
                return false
            }

            val parcelable = content.impl.inputContentInfo as Parcelable

            extras = if (bundle == null) {
                Bundle()
            } else {
                Bundle(bundle)
            }

            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable)
        }

        val impl = content.impl

        val data = ClipData(
            content.impl.description,
            ClipData.Item(impl.contentUri)
        )

        val builder: ContentPayload.Builder = if (sdkInt >= 31) {
            ContentPayload.PlatformBuilder(data, 2)
        } else {
            ContentPayload.LegacyBuilder(data, 2)
        }

        builder.setLinkUri(impl.linkUri)
        builder.setExtras(extras)

        return ViewContentSupport.performReceiveContent(view, builder.build()) == null
    }

    override fun onItemSelected(adapter: AdapterHolder, view: View, position: Int) {
        val activity = target as GuideLanguageActivity

        if (position == activity.selectedIndex) {
            return
        }

        activity.selectedIndex = position

        val adapterLazy = activity.languageAdapter

        (adapterLazy.value as LanguageAdapter).notifyDataSetChanged()

        val indexOf = AiChatStrings.languages.indexOf((adapterLazy.value as LanguageAdapter).items[activity.selectedIndex])

        if (indexOf == -1) {
            return
        }

        t_2.B(activity, indexOf)
        t_2.i(activity)

        val savedIndex = ViewFinder.getLanguageIndex(activity)

        // No saved choice: follow the system locale
        if (savedIndex == -1) {
            AiChatStrings.locale = if (Build.VERSION.SDK_INT >= 24) {
                LocaleCompat.first(LocaleList.getDefault())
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

        try {
            val configuration = ViewFinder.getAppContext().resources.configuration
            configuration.setLocale(AiChatStrings.locale)
            ViewFinder.getAppContext().resources.updateConfiguration(configuration, null)
        } catch (e2: Exception) {
            e2.printStackTrace()
        }

        activity.refreshLabels()
    }

    override fun addListener(listener: BreadcrumbListener) {
        val proxy = target as AnalyticsProxy

        synchronized(proxy) {
            // Listeners added while the feed is pending are kept for later registration
            if (proxy.breadcrumbFeed is PendingBreadcrumbFeed) {
                proxy.pendingListeners.add(listener)
            }

            proxy.breadcrumbFeed.addListener(listener)
        }
    }

    override fun invoke(event: Any?) {
        val snapshot = target as PlaybackSnapshot
        val listener = event as PlayerEvents.Listener
        val marker = Player.INIT_MARKER

        listener.onPlaybackErrorChanged(snapshot.playbackError)
    }

    override fun handleRequest(message: Any?, responder: Responder) {
        val bridge = target as AnalyticsBridge
        val codec = AnalyticsBridge.Codec.INSTANCE
        val list = message as List<*>
        val first = list[0]
        val eventName = first as String

        val result = try {
            bridge.logEvent(eventName)
            e_2.s(null)
        } catch (e: Throwable) {
            z2.e(e)
        }

        responder.send(result)
    }

    override fun transfer(d: Double): Double {
        val curve = target as ClampCurve
        val clamped = AppUtils.coerceInDouble(d, curve.min, curve.max)
        return curve.transferFunction.transfer(clamped)
    }

    override fun then(task: Task<Any?>): Any? {
        val source = target as TaskCompletionSource<Any?>
        val executor = TaskExecutors.executor

        if (task.isSuccessful) {
            source.trySetResult(task.result)
        } else if (task.exception != null) {
            source.trySetException(task.exception as Exception)
        }

        return null
    }

    override fun provide(): Any? {
        val creator = target as ComponentCreator
        return creator.create()
    }
}
