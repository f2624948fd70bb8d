/*
 * Holds a shared map of collected device values plus a readiness flag and callback, and offers
 * helpers that read country, screen size, SIM state and emulator signals from Android system
 * services and Build fields. Every helper catches its own exceptions and falls back to an empty
 * string or false instead of throwing. resolveCountry chains the other sources, first the given
 * value, then the SIM, then the system locale, then the default locale. ReferrerTracker fills
 * params from the referrer callback, a Firebase task listener and a background thread.
 */
package app.referrer

import android.app.Application
import android.content.res.Resources
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.core.os.ConfigurationCompat
import com.google.gson.internal.StringUtils
import java.util.Locale

object DeviceInfo {
    /**
     * Values may be null, for example a missing versionName; keys are the strings returned by
     * StringUtils.decode.
     */
    val params = mutableMapOf<String, String?>()
    /**
     * Nothing in this object sets ready; ReferrerTracker calls readyCallback after storing the
     * advertising ID only if ready is already true at that moment.
     */
    var ready = false
    var readyCallback: (() -> Unit)? = null

    /**
     * Example: str null and SIM country "us" gives "US"; with no SIM country, the first system
     * locale and then Locale.getDefault() are tried in turn.
     */
    fun resolveCountry(appContext: Application, str: String?): String {
        StringUtils.decode("", "")
        var country = str
        if (country.isNullOrEmpty()) country = ""
        if (TextUtils.isEmpty(country)) {
            country = getSimCountry(appContext)

            if (TextUtils.isEmpty(country)) {
                try {
                    val config = Resources.getSystem().configuration
                    val locales = ConfigurationCompat.getLocales(config)
                    // A null first locale yields a null country, which the next line turns back
                    // into "".
                    country = if (locales.size() > 0) locales.get(0)?.country else ""
                    if (TextUtils.isEmpty(country)) country = ""
                } catch (ignore: Exception) {
                    ignore.printStackTrace()
                }

                if (TextUtils.isEmpty(country)) {
                    country = Locale.getDefault().country
                    if (TextUtils.isEmpty(country)) country = ""
                }
            }
        }
        // Upper-casing uses the default locale and is skipped for an empty result, so the fallback
        // "" is returned unchanged.
        if (!TextUtils.isEmpty(country)) country = country?.uppercase(Locale.getDefault())
        return country?: ""
    }

    fun getScreenSize(context: Application) : String {
        try {
            // The service is cast to a nullable type, so a missing service falls through to the ""
            // return instead of failing the cast.
            val manager: WindowManager? = context.getSystemService(StringUtils.decode("", "")) as WindowManager?
            if (manager != null) {
                val screen = DisplayMetrics()
                manager.defaultDisplay.getMetrics(screen)
                // Result has the form width*height in pixels, for example 1080*2400.
                return screen.widthPixels.toString() + "*" + screen.heightPixels
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    fun getSimCountry(appContext: Application): String {
        StringUtils.decode("", "")
        try {
            // A failed service lookup or cast lands in the catch block and yields "".
            val simCountry = (appContext.getSystemService(StringUtils.decode("", "")) as TelephonyManager).simCountryIso // sim 卡上的国家码
            return if (TextUtils.isEmpty(simCountry)) {
                ""
            } else simCountry
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    fun hasSimCard(appContext: Application): Boolean {
        StringUtils.decode("", "")
        try {
            val result = when {
                // From Android O on, a SIM that is not ready also counts as absent; older versions
                // only exclude absent and unknown states.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> (appContext.getSystemService(StringUtils.decode("", "")) as TelephonyManager).simState.run {
                    this != TelephonyManager.SIM_STATE_ABSENT
                            && this != TelephonyManager.SIM_STATE_UNKNOWN
                            && this != TelephonyManager.SIM_STATE_NOT_READY
                }
                else -> (appContext.getSystemService(StringUtils.decode("", "")) as TelephonyManager).simState.run {
                    this != TelephonyManager.SIM_STATE_ABSENT && this != TelephonyManager.SIM_STATE_UNKNOWN
                }
            }
            if(result) return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    fun isEmulator(): Boolean {
        try {
            Build.HARDWARE.trim().let {
                // Matching any single Build check returns true, and the brand and device prefixes
                // must both match together; an exception counts as not an emulator.
                if (it == StringUtils.decode("", "") || Build.MODEL.contains(
                        StringUtils.decode("", "")
                    ) || Build.MANUFACTURER.contains(StringUtils.decode("", "")) || (Build.BRAND.startsWith(
                        StringUtils.decode("", "")
                    ) && Build.DEVICE.startsWith(StringUtils.decode("", ""))) || StringUtils.decode("", "") == Build.PRODUCT
                )
                    return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

}
