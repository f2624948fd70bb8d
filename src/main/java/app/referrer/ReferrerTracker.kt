/*
 * Records the install referrer in memory and in SharedPreferences, and classifies it into a
 * numeric source type. collectInfo starts an asynchronous Firebase installation ID fetch, then a
 * background thread that fills DeviceInfo.params with device, app, network, locale, screen and
 * advertising ID values. The preferences instance and its editor are created on first use and
 * cached in fields for reuse.
 */
package app.referrer

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Build
import android.provider.Settings
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.FirebaseApp
import com.google.firebase.installations.FirebaseInstallationsApi
import com.google.gson.internal.StringUtils
import java.util.Locale

object ReferrerTracker {
    /**
     * referrer stays "" and sourceType stays -1 until saveReferrer runs.
     */
    var referrer = ""
    var sourceType = -1
    var prefs: SharedPreferences? = null
    var prefsEditor: SharedPreferences.Editor? = null

    fun saveReferrer(context: Context, ref: String) {
        // An empty ref is replaced by a default in memory and in prefs, but params and the
        // classification below still use the raw ref.
        val actualRef = if (ref.isEmpty()) StringUtils.decode("", "") else ref
        referrer = actualRef
        (prefsEditor?:getPrefs(context).edit().also {
            prefsEditor = it
        }).putString(StringUtils.decode("", ""), actualRef).apply()
        DeviceInfo.params[StringUtils.decode("", "")] = ref
        // classify the referrer source
        val type = ref.run {
            when {
                startsWith(StringUtils.decode("", "")) -> 1
                contains(StringUtils.decode("", "")) || contains(StringUtils.decode("", ""))
                        || (contains(StringUtils.decode("", "")) && contains(StringUtils.decode("", ""))) -> 3
                contains(StringUtils.decode("", "")) || contains(StringUtils.decode("", "")) -> 0
                else -> 99
            }
        }
        sourceType = type
        (prefsEditor?:getPrefs(context).edit().also {
            prefsEditor = it
        }).putInt(StringUtils.decode("", ""), type).apply()
    }

    /**
     * The first SharedPreferences instance is cached, so contexts passed on later calls are not
     * used.
     */
    fun getPrefs(context: Context): SharedPreferences {
        return prefs?: context.getSharedPreferences(StringUtils.decode("", ""), Context.MODE_PRIVATE).also {
            prefs = it
        }
    }

    fun collectInfo(context: Context) {
        val startTime = System.currentTimeMillis()
        val callback: (String) -> Unit = {
            StringUtils.decode("", "")
            DeviceInfo.params[StringUtils.decode("", "")] = it
        }
        StringUtils.decode("", "")
        try {
            // FirebaseApp.getInstance() throws if the default app is not initialized; the catch
            // lets device collection continue without the installation ID.
            val client = FirebaseApp.getInstance()[FirebaseInstallationsApi::class.java] as FirebaseInstallationsApi
            client.id.addOnCompleteListener(ReferrerTaskListener(callback))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Thread({
            // context must be an Application, because this cast sits outside every try block in
            // the thread.
            val ctx = context as Application

            val cache = DeviceInfo.params
            StringUtils.decode("", "")

            try {
                cache[StringUtils.decode("", "")] = Settings.System.getString(
                    ctx.contentResolver,
                    StringUtils.decode("", "")
                ).orEmpty()
                cache[StringUtils.decode("", "")] = Build.BRAND.orEmpty()
                cache[StringUtils.decode("", "")] = Build.MODEL.orEmpty()
                cache[StringUtils.decode("", "")] = Build.VERSION.SDK_INT.toString()
                val packageName = ctx.packageName
                cache[StringUtils.decode("", "")] = packageName
                try {
                    // A failed package lookup only skips the two version entries, and collection
                    // goes on.
                    ctx.packageManager.getPackageInfo(packageName, 0).also {
                        cache[StringUtils.decode("", "")] = it.versionName
                        cache[StringUtils.decode("", "")] = it.versionCode.toString()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // 4 is the VPN transport
                DeviceInfo.params[StringUtils.decode("", "")] = try {
                    (ctx.getSystemService(StringUtils.decode("", ""))
                            as ConnectivityManager).run {
                        // With no active network the capabilities are null, which stores "false".
                        getNetworkCapabilities(activeNetwork)?.hasTransport(4) == true
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    false
                }.toString()
                cache[StringUtils.decode("", "")] = Locale.getDefault().language ?: ""
                cache[StringUtils.decode("", "")] = DeviceInfo.getScreenSize(ctx)
            } catch (e: Exception) {
                e.printStackTrace()
            }


            val info = try {
                // The advertising ID call blocks, which is why it runs on this thread rather than
                // the caller's.
                AdvertisingIdClient.getAdvertisingIdInfo(context.applicationContext)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            DeviceInfo.params.also {
                if (info != null){
                    try {
                        val id = info.id
                        // With a null id, neither key is written and readyCallback does not fire.
                        if (id != null) {
                            val limited = info.isLimitAdTrackingEnabled
                            it[StringUtils.decode("", "")] = id
                            it[StringUtils.decode("", "")] = if (limited) {
                                StringUtils.decode("", "")
                            } else {
                                StringUtils.decode("", "")
                            }
                            // The callback runs on this background thread, not the main thread.
                            if (DeviceInfo.ready)
                                DeviceInfo.readyCallback?.invoke()
                        }
                    }catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }).start()

    }
}
