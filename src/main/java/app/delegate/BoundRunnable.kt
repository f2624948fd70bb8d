/*
 * Bundles a task id with a target and an argument so that one Runnable class can carry many
 * unrelated deferred actions. run() switches on taskId, casts both operands to the types that
 * branch expects, and then calls either a private helper here or a static method on another class.
 * Most helpers are one step: they run a callback, change a queue, report an entry or release a
 * resource. The larger ones store a provided value once, schedule delayed main-thread work with
 * jitter, and restyle result screens.
 */
package app.delegate

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.Pair
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.f0_2
import androidx.fragment.app.z0_2
import androidx.profileinstaller.ProfileInstallerInitializer
import androidx.window.embedding.ExtensionEmbeddingBackend
import app.filter.SliceInfo
import com.google.android.gms.common.internal.Preconditions
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.media.Kb
import com.inmobi.media.X0
import com.inmobi.media.b2_2
import com.inmobi.media.j7_2
import com.inmobi.media.k5_2
import com.inmobi.media.o0_2
import com.inmobi.media.qb_2
import com.inmobi.media.v1_2
import com.inmobi.media.w0_2
import com.lib.bloodsugar.ui.BSResultActivity
import com.lib.bmi.ui.BMIResultActivity
import dependency.Pending
import dependency.Value
import events.Callbacks
import events.Dispatcher
import graphics.TintUtils
import heartrate.heartratemonitor.bloodpressure.R
import lifecycle.Registry
import playback.ItemRecord
import playback.SessionHolder
import provider.Provider
import reporting.Reporter
import com.lib.booldsuger.databinding.ActivityBsResultBinding
import results.ResultHolder
import source.ViewState
import app.ui.TextFitUtils
import app.ui.UiHelper
import work.Batch
import work.Task
import java.util.Random
import kotlin.math.max

/**
 * The id and both operands are fixed at construction, and each instance is a plain Runnable that
 * can be handed to any executor or Handler.
 */
class BoundRunnable(
    @JvmField val taskId: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Each branch casts the operands to its own types, so an id paired with the wrong operands
        // fails with ClassCastException when run, not when built. Ids 0 to 22 are matched
        // explicitly, and every other value, including negatives, falls to the final branch.
        when (taskId) {
            0 -> run0(target as LocalePrefs.ScopedRunnable, argument as Runnable)
            1 -> run1(
                target as androidx.fragment.app.j_2.c_2,
                argument as z0_2.b_2,
            )

            2 -> run2(target as ResultHolder<*>, argument as ResultHolder.Callback<Any>)
            3 -> run3(target as SessionHolder.Listener, argument as Pair<Int, ViewState.Mode>)
            4 -> run4(target as Dispatcher.Sink, argument as ItemRecord)
            5 -> run5(target as Dispatcher.Sink, argument as Callbacks.Entry)
            6 -> run6(target as Reporter.Entry, argument as Reporter)
            7 -> run7(target)
            8 -> run8(target as Task)
            9 -> run9(target as Batch.Sink, argument as ItemRecord)
            10 -> run10(target as ProfileInstallerInitializer, argument as Context)
            11 -> run11(
                target as ExtensionEmbeddingBackend.SplitListenerWrapper,
                argument as List<Nothing>,
            )

            12 -> run12(target as Provider<Any>, argument as Value<Any>)
            13 -> run13()
            14 -> Kb.a(target as Kb, argument as AdMetaInfo)
            15 -> Kb.a(target as Kb, argument as InMobiAdRequestStatus)
            16 -> X0.b(target as com.inmobi.media.k_2, argument as String)
            17 -> b2_2.a(target as b2_2, argument as ViewGroup)
            18 -> k5_2.A(target as k5_2, argument as AdMetaInfo)
            19 -> o0_2.a(target as j7_2, argument as w0_2)
            20 -> v1_2.z(target as v1_2, argument as AdMetaInfo)
            21 -> w0_2.a(target as w0_2, argument as qb_2)
            22 -> run22(target as BSResultActivity, argument as ActivityBsResultBinding)
            else -> run23(target as BMIResultActivity, argument as SliceInfo)
        }
    }

    /**
     * The argument runs inside try/finally, so target.release() is reached even when the runnable
     * throws, and the exception still propagates afterwards.
     */
    private fun run0(target: LocalePrefs.ScopedRunnable, argument: Runnable) {
        try {
            argument.run()
        } finally {
            target.release()
        }
    }

    private fun run1(
        target: androidx.fragment.app.j_2.b_2,
        argument: z0_2.b_2,
    ) {
        target.a()
        if (f0_2.J(Log.VERBOSE)) {
            Log.v("FragmentManager", "Transition for operation $argument has completed")
        }
    }

    /**
     * The holder's value is read when the task executes, not when it is built, so the callback
     * sees whatever the holder contains at that moment.
     */
    private fun run2(callbackArgHolder: ResultHolder<*>, callback: ResultHolder.Callback<Any>) {
        callback.onResult(callbackArgHolder.value)
    }

    /**
     * The Pair is unpacked into its Int and its mode, and both are forwarded to the session
     * reached through the listener's outer reference.
     */
    private fun run3(listener: SessionHolder.Listener, pair: Pair<Int, ViewState.Mode>) {
        listener.outer.session.dispatch(pair.first, pair.second)
    }

    /**
     * Cases 4, 5 and 9 only touch a sink's queue: 4 removes the record, 5 adds the entry and 9
     * offers the record, and none of them checks the call's result.
     */
    private fun run4(sink: Dispatcher.Sink, payload: ItemRecord) {
        sink.queue.remove(payload)
    }

    private fun run5(sink: Dispatcher.Sink, entry: Callbacks.Entry) {
        sink.queue.add(entry)
    }

    /**
     * The entry's first and second parts are passed to the reporter as separate arguments.
     */
    private fun run6(entry: Reporter.Entry, reporter: Reporter) {
        reporter.report(entry.first, entry.second)
    }

    private fun run7(target: Any?) {
        androidx.fragment.app.a_2.n(target)
        throw NullPointerException()
    }

    private fun run8(target: Task) {
        target.execute()
    }

    private fun run9(sink: Batch.Sink, record: ItemRecord) {
        sink.queue.offer(record)
    }

    /**
     * On API 28 and above the main-looper Handler is obtained through
     * ProfileInstallerInitializer.b_2.a. Older releases build a plain Handler on the main looper,
     * so either way the posted work runs on the main thread.
     */
    private fun run10(target: ProfileInstallerInitializer, context: Context) {

        // Delay by at least 5 seconds plus up to 1 second of random jitter.
        val mainHandler: Handler =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) ProfileInstallerInitializer.b_2.a(
                Looper.getMainLooper()
            )
            else Handler(Looper.getMainLooper())

        val initialDelay = 5_000L
        val maxJitter = 1_000L
        // max(maxJitter, 1L) keeps the bound passed to nextInt positive. nextInt(1000) yields 0 to
        // 999, so totalDelay falls between 5000 and 5999 ms.
        val randomWait = Random().nextInt(max(maxJitter, 1L).toInt())
        val totalDelay = initialDelay + randomWait
        mainHandler.postDelayed(androidx.activity.i_2(context, 3), totalDelay)
    }

    private fun run11(wrapper: ExtensionEmbeddingBackend.SplitListenerWrapper, list: List<Nothing>) {
        ExtensionEmbeddingBackend.SplitListenerWrapper.a(wrapper, list)
    }

    private fun run12(provider: Provider<Any>, value: Value<Any>) {
        // A value may be provided only once. Anything other than Provider.UNINITIALIZED means an
        // earlier call already stored one, and the second call throws IllegalStateException.
        if (provider.value !== Provider.UNINITIALIZED) {
            throw IllegalStateException("provide() can be called only once.")
        }
        // The pending listener is read and cleared and the value is stored in one step under the
        // provider's monitor. The listener is notified only after that block, so the callback does
        // not run while the monitor is held.
        var listener: Pending.Listener<Any>?
        synchronized(provider) {
            listener = provider.listener
            provider.listener = null
            provider.value = value
        }
        listener!!.onValue(value)
    }

    /**
     * The argument is removed from both of the target's collections and from Registry.shared's
     * listeners inside one synchronized block, so all three removals happen under the same lock.
     */
    private fun run13() {
        val id = this.target as com.google.firebase.storage.u
        val target = this.argument
        Preconditions.j(target)
        synchronized(id.c.a) {
            id.b.remove(target)
            id.a.remove(target)
            Registry.shared.removeListener(target)
        }
    }

    private fun run22(target: BSResultActivity, argument: ActivityBsResultBinding) {
        // Only mode 2 acts. The value field is made focusable, including in touch mode, before
        // requestFocus(), because a view that is not focusable ignores the request. A follow-up on
        // that field is then posted to the main looper 300 ms later.
        if (target.mode == 2) {
            val textEditText: View = argument.etBSValue
            textEditText.isFocusable = true
            textEditText.isFocusableInTouchMode = true
            textEditText.requestFocus()
            Handler(Looper.getMainLooper())
                .postDelayed(
                    androidx.compose.ui.platform.t_2(textEditText, 5),
                    300
                )
        }
    }

    private fun run23(target: BMIResultActivity, argument: SliceInfo) {
        val activity = target
        val binding = activity.binding
        val line = argument
        val statusColor = line.color
        binding.statusText.setTextColor(statusColor)
        // mutate() gives this drawable its own state, so tinting it with the status color does not
        // also recolor other drawables loaded from the same resource.
        val indicatorDrawable = binding.indicatorImage.drawable.mutate()
        TintUtils.Tinter.setTint(indicatorDrawable, statusColor)
        val resultBar = binding.resultBar
        // The space for the text is the result bar's current width minus the dp_30 dimension. For
        // example, a 600 px bar with a 90 px dimension leaves 510 px.
        val availableWidth = resultBar.width - activity
            .resources
            .getDimensionPixelSize(R.dimen.dp_30)
        val combinedTextSize = activity.resources.getDimension(R.dimen.sp_22)
        val combinedTextView = binding.statusText
        val combinedTextPaint = combinedTextView.paint
        val text = line.name
        // The fitted size starts from the sp_22 dimension, which getDimension already returns in
        // pixels. For that reason it is applied below with COMPLEX_UNIT_PX, so it is not scaled a
        // second time.
        val newTextSize = TextFitUtils.fitTextSize(
            combinedTextPaint,
            combinedTextSize,
            text,
            availableWidth,
            textSpacingSp = UiHelper.toPixels(8),
            fontMultiplier = 1,
            applySpacingMultiplier = true,
        )
        combinedTextView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            newTextSize
        )
        combinedTextView.setText(text)
    }
}
