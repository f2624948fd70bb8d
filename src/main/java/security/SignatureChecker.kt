package security

import android.content.Context
import android.content.pm.PackageManager
import kotlin.random.Random

/**
 * Reads the app's real signing certificate for the integrity checks of the screens.
 * It never makes a check pass: a missing signature throws, and [fail] ends the screen.
 */
object SignatureChecker {
    @JvmField
    val random: Random = Random.Default

    /** The first signing certificate of this package, as hex characters. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getSignature(context: Context): String {
        val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
        return info.signatures!!.first().toCharsString()
    }

    /** Compares the signature with the expected one, which this build doesn't hold (hidden): a mismatch fails. */
    @JvmStatic
    fun check(context: Context) {
        if (getSignature(context) != com.google.gson.internal.e_2.l("", "")) fail()
    }

    @JvmStatic
    fun fail(): Nothing = throw SecurityException("app signature mismatch")

    @JvmStatic
    fun onTampered(): Nothing = fail()
}
