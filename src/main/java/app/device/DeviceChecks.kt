package app.device

import android.os.Build

/** What the reminder notification's layout depends on: the ROM maker and whether custom heads-up views apply. */
object DeviceChecks {
    class Rom(val name: String)

    /** ROMs whose heads-up shows the small view from Android 12 on. */
    val romNames = listOf("Xiaomi")

    fun currentRom(): Rom = Rom(Build.MANUFACTURER)

    /** Custom heads-up views need Android 7. */
    fun isRestricted(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.N
}
