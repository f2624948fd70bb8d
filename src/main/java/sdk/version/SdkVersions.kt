package sdk.version

import android.os.Build
import android.os.ext.SdkExtensions
import java.util.Locale

object SdkVersions {

    /** The device's current API level, in the format as specified in
     * [Build.VERSION_CODES]. */
    private val API_LEVEL = Build.VERSION.SDK_INT

    /** The versions of the OS extensions R, S, TIRAMISU and 1000000. They are
     * only read when API_LEVEL is R or higher.
     */
    private val SDK_EXT_LEVELS = when {
        API_LEVEL >= Build.VERSION_CODES.R -> arrayOf(
            ExtensionVersions.getExtensionVersion(Build.VERSION_CODES.R),
            ExtensionVersions.getExtensionVersion(Build.VERSION_CODES.S),
            ExtensionVersions.getExtensionVersion(Build.VERSION_CODES.TIRAMISU),
            ExtensionVersions.getExtensionVersion(1000000)
        )
        else -> arrayOf<Int>()
    }
    /**
     * Returns whether the pre-release codename [actualCodename] is on or
     * after [targetCodename]. Always false on release builds.
     */
    @JvmStatic
    fun isCodenameAtLeast(targetCodename: String, actualCodename: String): Boolean {
        // Special case "REL", which means the build is not a pre-release build.
        if ("REL" == actualCodename) {
            return false
        }

        // Otherwise lexically compare them. Return true if the release codename
        // is greater than or equal to the specified codename.
        return actualCodename.uppercase(Locale.ROOT)
            .compareTo(targetCodename.uppercase(Locale.ROOT)) >= 0
    }

    /**
     * Returns whether the device is running on Android S release or later.
     */
    @JvmStatic
    fun isAtLeastS(): Boolean =
        when {
            API_LEVEL >= Build.VERSION_CODES.S -> true
            API_LEVEL >= Build.VERSION_CODES.R ->
                isCodenameAtLeast("S", Build.VERSION.CODENAME)

            else -> false
        }

    /**
     * Returns whether the device is running on Android TIRAMISU release or later.
     */
    @JvmStatic
    fun isAtLeastTiramisu(): Boolean =
        when {
            API_LEVEL >= Build.VERSION_CODES.TIRAMISU -> true
            API_LEVEL >= Build.VERSION_CODES.S_V2 ->
                isCodenameAtLeast("Tiramisu", Build.VERSION.CODENAME)

            else -> false
        }

    /** Reads OS extension versions, which exist from Android R on. */
    object ExtensionVersions {
        fun getExtensionVersion(extension: Int): Int =
            SdkExtensions.getExtensionVersion(extension)
    }
}
