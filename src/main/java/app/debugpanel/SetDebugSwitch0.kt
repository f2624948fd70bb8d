/*
 * Debug toggle handler that casts its input to Boolean and stores it in
 * SettingsStore.isVibrateEnabled; any other type throws ClassCastException.
 */
package app.debugpanel

import app.filter.SettingsStore
import kotlin.jvm.internal.Lambda

internal class SetDebugSwitch0 : Lambda<Unit>(1), (Any) -> Unit {
    override fun invoke(v: Any) {
        SettingsStore.isVibrateEnabled = (v as Boolean)
    }

    companion object {
        @JvmField
        val instance = SetDebugSwitch0()
    }
}
