/*
 * Debug toggle handler that stores its Boolean input in SettingsStore.prefKeepScreenOn, then
 * passes the result of e_2.l to UiHelper.show; a non-Boolean throws before either step.
 */
package app.debugpanel

import app.filter.SettingsStore
import app.ui.UiHelper
import kotlin.jvm.internal.Lambda

internal class SetDebugSwitch10 : Lambda<Unit>(1), (Any) -> Unit {
    override fun invoke(v: Any) {
        SettingsStore.prefKeepScreenOn = (v as Boolean)
        UiHelper.show(com.google.gson.internal.e_2.l("", ""))
    }

    companion object {
        @JvmField
        val instance = SetDebugSwitch10()
    }
}
