/*
 * Bundles one payload with a task id so that a single Runnable class can carry many small deferred
 * actions. run() switches on the id, casts the payload and calls the matching private helper. Id 4
 * and any id not listed fall to the last branch, which executes a deferred action. The locale step
 * is the largest: it reads the framework's per-app locales, pushes the stored tags when none are
 * set, and records that the check has happened.
 */
package app.delegate

import actions.Actions
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.appcompat.widget.u1_2
import app.noteedit.NoteEditDialogBase
import app.settings.HomeFragment
import com.google.android.material.sidesheet.SideSheetBehavior
import com.inmobi.media.M6
import com.inmobi.media.Q7
import resource.ResourceHolder
import sdk.version.LocaleListHolder
import sdk.version.LocaleListWrapper
import sdk.version.SdkVersions
import source.ItemHolder
import state.StateHolder

/**
 * The payload is cast according to the task id, so its runtime type must match the id it is paired
 * with, or run() throws ClassCastException.
 */
class SwitchRunnable(
    @JvmField val payload: Any?,
    @JvmField val taskId: Int,
) : Runnable {

    override fun run() {
        when (taskId) {
            0 -> run0(payload as Context)
            1 -> run1(payload as u1_2)
            2 -> run2(payload)
            3 -> run3(payload as ItemHolder)
            5 -> run5(payload as SideSheetBehavior<*>.c_2)
            6 -> run6(payload as ResourceHolder)
            7 -> run7(payload as com.google.firebase.storage.r<*>)
            8 -> run8(payload as NoteEditDialogBase)
            9 -> run9(payload as M6)
            10 -> run10(payload as Q7)
            11 -> run11(payload as com.inmobi.media.k1_2)
            12 -> run12(payload as HomeFragment)
            13 -> run13(payload as StateHolder)
            else -> run4(payload as Actions.DeferredAction)
        }
    }

    /**
     * On first run, hands the stored per-app locale tags over to the framework and then
     * enables `AppLocalesMetadataHolderService`, so that this is done only once.
     */
    private fun run0(context: Context) {
        // Below API 33 nothing is handed over, but localeChecked is still set at the end.
        if (
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
        ) {
            val service = ComponentName(
                context,
                "androidx.appcompat.app.AppLocalesMetadataHolderService"
            )

            if (context.packageManager.getComponentEnabledSetting(service) !=
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED
            ) {
                val requestedLocales: LocaleListHolder
                if (SdkVersions.isAtLeastT()) {
                    var localeManager: Any? = null
                    // The locale service is taken from the first active delegate whose reference
                    // is still live and which has a context. Entries whose get() returns null are
                    // skipped.
                    val iterator = AppDelegate.activeDelegates.ElementIterator()
                    while (iterator.hasNext()) {
                        val d = iterator.next().get() ?: continue
                        val delegateContext = d.getContext()
                        if (delegateContext != null) {
                            localeManager = delegateContext.getSystemService(Context.LOCALE_SERVICE)
                            break
                        }
                    }
                    requestedLocales = if (localeManager != null) {
                        val result = AppDelegate.LocaleManagerApi.getLocales(localeManager)
                        LocaleListHolder(LocaleListWrapper(result))
                    } else {
                        LocaleListHolder.EMPTY
                    }
                } else {
                    requestedLocales = AppDelegate.requestedLocales ?: LocaleListHolder.EMPTY
                }
                // Stored tags are pushed only when the framework reports no explicit locales, so a
                // choice the framework already holds is not overwritten.
                if (!requestedLocales.hasExplicitLocales()) {
                    // Our goal is to inform the user's selected per-app locale tags over to the framework
                    val appLocaleTags = LocalePrefs.getStoredTags(context)

                    val lm = context.getSystemService(Context.LOCALE_SERVICE)
                    if (lm != null) {
                        AppDelegate.LocaleManagerApi.setLocales(
                            lm,
                            AppDelegate.LocaleTagConverter.toLocaleList(appLocaleTags)
                        )
                    }
                }
                // DONT_KILL_APP enables the component without stopping the running process. Once
                // it is enabled, the check above skips this whole block on later runs.
                context.packageManager.setComponentEnabledSetting(
                    service,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP
                )
            }
        }
        // This is set on every path, including older releases and an already enabled component.
        AppDelegate.localeChecked = true
    }

    private fun run1(widget: u1_2) {
        widget.c(false)
    }

    private fun run2(decoratedChild: Any?) {
        androidx.fragment.app.a_2.n(decoratedChild)
        throw NullPointerException()
    }

    private fun run3(holder: ItemHolder) {
        holder.isReady = true
    }

    private fun run4(action: Actions.DeferredAction) {
        action.execute()
    }

    private fun run5(settleRunnable: SideSheetBehavior<*>.c_2) {
        settleRunnable.b = false
        val sheetBehavior = settleRunnable.`this$0`
        val viewDragHelper = sheetBehavior.i
        // continueSettling() returns true while the drag helper still has a settle animation in
        // progress. When the helper is null or finished, the other branch depends on the
        // behavior's state value 2.
        if (viewDragHelper != null && viewDragHelper.continueSettling()) {
            settleRunnable.a(settleRunnable.a)
        } else if (sheetBehavior.h == 2) {
            sheetBehavior.s(settleRunnable.a)
        }
    }

    private fun run6(holder: ResourceHolder) {
        holder.release(false)
    }

    /**
     * The second call sits in finally, so it happens even if the first throws.
     */
    private fun run7(task: com.google.firebase.storage.r<*>) {
        try {
            task.g()
        } finally {
            task.b()
        }
    }

    private fun run8(dialog: NoteEditDialogBase) {
        if (dialog.window != null) {
            val windowView = dialog.window!!.decorView
            windowView.getLocationOnScreen(dialog.screenLocation)
            // Integer division applies here: a window top at y = 900 px gives a dismissOffset of
            // 300. From then on the dialog also listens for layout changes on the decor view.
            dialog.dismissOffset = dialog.screenLocation[1] / 3
            windowView.addOnLayoutChangeListener(dialog)
        }

        val editText = dialog.getEditText()
        // The keyboard is requested even when the window is null. In that case only the position
        // and listener steps above are skipped.
        dialog.inputMethodManager.showSoftInput(editText, -1)
    }

    private fun run9(ad: M6) {
        M6.a(ad)
    }

    private fun run10(ad: Q7) {
        Q7.x(ad)
    }

    private fun run11(ad: com.inmobi.media.k1_2) {
        com.inmobi.media.k1_2.a(ad)
    }

    private fun run12(fragment: HomeFragment) {
        // The animator starts only when both checks pass. Otherwise the task does nothing and is
        // not scheduled again.
        if (fragment.isAttachedAndResumed() && fragment.isReadyForAnimation()) {
            fragment.animator.start()
        }
    }

    private fun run13(holder: StateHolder) {
        // The current value is reset to 0 whatever it held before.
        holder.state.current.value = 0
    }
}
