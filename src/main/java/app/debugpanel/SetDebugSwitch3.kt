/*
 * Debug toggle handler that casts its input to Boolean and stores it in
 * SettingsStore.prefWifiOnly; other types throw ClassCastException.
 */
package app.debugpanel

import app.filter.SettingsStore
import kotlin.jvm.internal.Lambda

internal class SetDebugSwitch3 : Lambda<Unit>(1), (Any) -> Unit {
    override fun invoke(v: Any) {
        SettingsStore.prefWifiOnly = (v as Boolean)
    }

    companion object {
        @JvmField
        val instance = SetDebugSwitch3()
    }
}
