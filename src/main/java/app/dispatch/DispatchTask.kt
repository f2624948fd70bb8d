/*
 * Packs many small deferred actions into one Runnable: the constructor stores a kind and two
 * untyped values, and run casts them to the types that kind needs. The actions range from font and
 * UI callbacks to media-source updates, executor bookkeeping, forced event uploads and view
 * resizing. Kind 5 has no case of its own, so it takes the final TextView branch, as does any kind
 * above 18.
 */
package app.dispatch

import android.database.SQLException
import android.graphics.Typeface
import android.util.Log
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.c1_2
import androidx.fragment.app.z0_2
import app.ui.TextFitUtils
import audio.AudioEvents
import audio.AudioOutput
import com.android.module.sound.SoundPlayerActivity
import com.inmobi.ads.AdMetaInfo
import com.inmobi.media.A4
import com.inmobi.media.Kb
import com.inmobi.media.N1
import com.inmobi.media.S9
import com.inmobi.media.V6
import com.inmobi.media.W7
import com.inmobi.media.Y1
import com.inmobi.media.h1_2
import com.inmobi.media.k5_2
import com.inmobi.media.kc_2
import com.inmobi.media.p5_2
import com.inmobi.media.qb_2
import com.inmobi.media.t5_2
import com.inmobi.media.w0_2
import components.LazyProviderSet
import concurrent.LimitedExecutor
import databinding.SoundPlayerBinding
import extractor.SeekIndex
import inject.ValueProvider
import logging.TransportLog
import pages.TitlePage
import playback.DecoderStats
import playback.SourceList
import reports.ReportQueue
import runtime.DefaultEventTransport
import runtime.DeliveryRuntime
import source.MediaSourceSpec
import source.ProgressivePeriod
import source.ProgressiveSource
import source.SeekIndexWrapper
import transport.DeliveryPriority
import video.VideoEvents
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Semaphore

// Runs one of several deferred actions, chosen by kind.
class DispatchTask(val kind: Int, val receiver: Any?, val argument: Any?) : Runnable {

    /**
     * Within this method the set's monitor keeps the check and the add together, so a provider is
     * either queued for later or resolved now with its value appended.
     */
    private fun addProvider() {
        val set = receiver as LazyProviderSet<Any?>
        val provider = argument as ValueProvider<Any?>
        synchronized(set) {
            if (set.resolvedValues == null) {
                set.pendingProviders.add(provider)
            } else {
                set.resolvedValues.add(provider.get())
            }
        }
    }

    override fun run() {
        when (kind) {
            0 -> { val cb = receiver as FontLoader.Callback; cb.onTypefaceLoaded(argument as Typeface) }
            1 -> {
                val helper = receiver as z0_2
                val op = argument as z0_2.a_2
                // Does nothing once op is no longer in helper.b.
                if (helper.b.contains(op)) {
                    val ty = op.a
                    val v: View = op.c.H
                    c1_2.b(ty, v)
                }
            }
            2 -> {
                val forwarder = receiver as SourceList.ForwardingListener
                val p = argument as Pair<*, *>
                // The Pair must hold an Int and a PeriodId, or the casts throw.
                forwarder.owner.eventListener.onPeriodEvent(p.first as Int, p.second as MediaSourceSpec.PeriodId)
            }
            3 -> {
                val h = receiver as AudioEvents.Dispatcher
                val inf = argument as AudioOutput.TrackConfig
                val obs = h.listener
                obs.onTrackConfigured(inf)
            }
            4 -> {
                // -9223372036854775807L marks an unknown duration.
                val owner = receiver as ProgressivePeriod
                val bind = argument as SeekIndex
                // The new index is used only when no stream headers are present; otherwise the
                // period becomes unseekable with an unknown duration.
                owner.seekIndex = if (owner.streamHeaders == null) bind else SeekIndex.Unseekable(-9223372036854775807L)
                // An index with an unknown duration is wrapped together with the period when the
                // period already knows its duration.
                if (bind.durationUs() == -9223372036854775807L && owner.durationUs != -9223372036854775807L) owner.seekIndex = SeekIndexWrapper(owner, owner.seekIndex)
                owner.durationUs = owner.seekIndex.durationUs()
                // Live means both the length and the index duration are unknown; dataType follows
                // that choice.
                owner.isLive = !owner.lengthKnown && bind.durationUs() == -9223372036854775807L
                owner.dataType = if (owner.isLive) 7 else 1
                (owner.listener as ProgressiveSource).onSourceInfoRefreshed(owner.durationUs, bind.isSeekable(), owner.isLive)
                // Prepares only once; later refreshes just update the fields and notify the
                // source.
                if (!owner.prepared) owner.maybePrepare()
            }
            6 -> {
                val owner = receiver as VideoEvents.Dispatcher
                val cue = argument as DecoderStats
                // Taking the lock makes pending counter updates visible.
                synchronized(cue) { }
                val e = owner.listener
                e.onDisabled(cue)
            }
            7 -> {
                val owner = receiver as SoundPlayerBinding
                val act = argument as SoundPlayerActivity
                val llControl = owner.llControl
                val childLp = llControl.layoutParams as ViewGroup.MarginLayoutParams
                val view = owner.playerLayout
                // Landscape sizes the icon to 4/7 of the layout height, and portrait to 4/7 of its
                // width; for example, a 1080 by 1920 layout gives 617. The bottom margin is 5
                // percent of the control's own current height or width.
                if (view.width > 0 && view.width >= view.height) {
                    val bottomMargin = (llControl.height * 0.05f).toInt()
                    val iconSize = view.height * 4 / 7
                    childLp.width = iconSize
                    childLp.height = iconSize
                    childLp.bottomMargin = bottomMargin
                    llControl.layoutParams = childLp
                    act.adjustTitleWidth(iconSize)
                } else if (view.width < view.height) {
                    val iconSize = view.width * 4 / 7
                    val bottomMargin = (llControl.width * 0.05f).toInt()
                    childLp.width = iconSize
                    childLp.height = iconSize
                    childLp.bottomMargin = bottomMargin
                    llControl.layoutParams = childLp
                    act.adjustTitleWidth(iconSize)
                }
            }
            8 -> addProvider()
            9 -> {
                val h = receiver as LimitedExecutor
                val command = argument as Runnable
                val sem: Semaphore = h.semaphore
                // The permit is released and the next command is scheduled even when the command
                // throws.
                try { command.run() } finally { sem.release(); h.scheduleNext() }
            }
            10 -> {
                val requester = receiver as ReportQueue
                val latch = argument as CountDownLatch
                try {
                    val backend = requester.transport
                    val priority = DeliveryPriority.HIGHEST
                    if (backend is DefaultEventTransport<*>) {
                        // Forces an upload of the transport's context at HIGHEST priority; other
                        // transports are only logged.
                        val request = backend.context.withPriority(priority)
                        DeliveryRuntime.instance().uploader.upload(request, 1)
                    } else {
                        val tag = TransportLog.tag("ForcedSender")
                        if (Log.isLoggable(tag, 5)) Log.w(tag, String.format("Expected instance of `TransportImpl`, got `%s`.", backend))
                    }
                } catch (e: SQLException) { }
                latch.countDown()
            }
            // Kinds 11 to 18 hand receiver and argument, in that order, to the static method named
            // in each case.
            11 -> Kb.a(receiver as Kb, argument as qb_2)
            12 -> Kb.a(receiver as Kb, argument as h1_2)
            13 -> V6.a(receiver as V6, argument as kc_2)
            14 -> Y1.a(receiver as N1, argument as A4)
            15 -> k5_2.B(receiver as k5_2, argument as AdMetaInfo)
            16 -> p5_2.c(receiver as p5_2, argument as String)
            17 -> t5_2.a(receiver as t5_2, argument as W7)
            18 -> w0_2.b(receiver as w0_2, argument as S9)
            else -> {
                val tv = receiver as TextView
                val case = argument as TitlePage
                // Text is refitted only when it wraps onto more than one line, using the page's
                // minimum text size.
                if (tv.lineCount > 1) {
                    val minSize = (case.minTextSize.value as Number).toFloat()
                    TextFitUtils.autoSizeText(tv, minSize, 0f, tv.width, 0, false, 58)
                }
            }
        }
    }
}
