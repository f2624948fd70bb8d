/*
 * Debug value handler that casts its input to Int and writes it to
 * SettingsStore.prefPlaybackSpeed; other types throw ClassCastException.
 */
package app.debugpanel

import app.filter.SettingsStore
import kotlin.jvm.internal.Lambda

internal class SetDebugValue13 : Lambda<Unit>(1), (Any) -> Unit {
    override fun invoke(v: Any) {
        SettingsStore.prefPlaybackSpeed = (v as Int)
    }

    companion object {
        @JvmField
        val instance = SetDebugValue13()
    }
}
