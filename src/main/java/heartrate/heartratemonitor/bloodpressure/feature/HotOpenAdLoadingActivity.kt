/*
 * Shows a full-screen loading screen while an app-open ad is loaded, then shown through either
 * HotOpenAd or RecentAdGate. Which one is used depends on a unit id read from preferences.
 * onCreateContent first runs two signature checks and restores finishOnResume. It then installs a
 * listener that holds this activity, launches a coroutine block, and starts a load. finish()
 * detaches both listeners and cancels both jobs before closing, and may show a ready HotOpenAd on
 * the way out.
 */
package heartrate.heartratemonitor.bloodpressure.feature

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import by.kirich1409.viewbindingdelegate.viewBinding
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import ads.AdFeatureSwitch
import ads.HotOpenAd
import ads.RecentAdGate
import app.prefs.EventLogger
import bottomsheet.BaseActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.gson.internal.e_2
import logging.Log2
import databinding.ActivityBinder
import app.bmi.util.BmiUtils
import app.bmi.util.ViewFinder
import heartrate.heartratemonitor.bloodpressure.R
import loading.ActivityAdListener
import loading.ActivityHotAdListener
import loading.DelayedHotLoadBlock
import loading.DelayedLoadBlock
import loading.HotLoadBlock
import loading.ShowAdBlock
import loading.SplashLoadBlock
import xk.AdLogger
import openad.AdLoadCallback
import prefs.PrefsHelper
import security.SignatureChecker
import java.util.Arrays
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class HotOpenAdLoadingActivity : BaseActivity() {
    /**
     * The delegate binds on first access to the root view found by ViewFinder, so it is only
     * usable after the layout has been set.
     */
    private val binding by viewBinding { activity: ComponentActivity ->
        ActivityBinder.bind(ViewFinder.findRootView(activity))
    }

    /**
     * Restored from saved state in onCreateContent and written back in onSaveInstanceState; when
     * true, onResume closes the screen.
     */
    private var finishOnResume = false

    /**
     * Holds the coroutine for the HotOpenAd path, while adJob holds the RecentAdGate path;
     * finish() cancels both so neither block runs after the activity closes.
     */
    private var fallbackJob: Job? = null
    private var adJob: Job? = null
    /**
     * Evaluated once. When true, adUnitId keeps its default and all three source flags below are
     * false.
     */
    private val uninstallAdId by lazy {
        AdFeatureSwitch.isDisabled()
    }


    override fun getLayoutId(): Int  = R.layout.activity_splash

    /**
     * Sends one tracking event, with device details, through EventLogger.
     */
    public override fun initTracking() {
        val context = this
        val action = e_2.l("", "")
        EventLogger.instance.logWithDevice(context, action, false)
    }



    /**
     * Lets content draw behind the system bars and hides them; a swipe brings them back only
     * briefly.
     */
    override fun setupWindow() {
        BmiUtils.setTransparentStatusBar(this)

        val window = this.window
        e_2.l("", "")
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val controller = WindowInsetsControllerCompat(
            window,
            window.decorView
        )
        controller.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        controller.hide(WindowInsetsCompat.Type.systemBars())
    }

    /**
     * Read once from preferences. An empty stored value, or an exception from PrefsHelper, leaves
     * the initial value in place.
     */
    private val adUnitId by lazy {
        var result = ""


        if (!uninstallAdId) {
            val prefKey = e_2.l("", "")
            val defaultUrl = ""
            try {
                val value = PrefsHelper.getString(prefKey, defaultUrl)
                val valid = value.isNotEmpty()
                if (valid) {
                    result = value
                }
            } catch (e: Exception) {
            }
        }
        result
    }

    /**
     * These three flags each compare adUnitId to a key. The first two send onCreateContent down
     * the HotOpenAd path, and splashAltSource feeds RecentAdGate.useAltSource.
     */
    private val execOtherAd by lazy {
        !uninstallAdId && adUnitId == e_2.l("", "")
    }

    private val execAlternativeAd by lazy {
        !uninstallAdId && adUnitId == e_2.l("", "")
    }

    private val splashAltSource by lazy {
        !uninstallAdId && adUnitId == e_2.l("", "")
    }



    /**
     * Listeners are cleared first so that late ad callbacks cannot reach this finishing activity.
     */
    override fun finish() {
        try {
            val adInstance = HotOpenAd

            RecentAdGate.listener = null
            adInstance.listener = null

            adJob?.cancel()
            fallbackJob?.cancel()

            // Suppresses the exit animation.
            overridePendingTransition(0, 0)

            // A HotOpenAd is shown only when it is available and its shown flag is set. Resetting
            // the flag means a second finish() will not show it again, and loadedAt records when
            // it was shown.
            if (adInstance.isAvailable()) {
                e_2.l("", "")
                if (HotOpenAd.shown) {
                    RecentAdGate.loadedAt = System.currentTimeMillis()
                    HotOpenAd.shown = false
                    adInstance.show(this)
                }
            }
        } catch (e: Throwable) {
            Log2.report(e)
        }
        // Runs even if anything above throws, because the catch only reports the error.
        super.finish()
    }

    /**
     * Back is swallowed, so the screen closes only through finish().
     */
    override fun onBackPressed() {
        return
    }

    override fun onResume() {
        super.onResume()
        if (finishOnResume) {
            finish()
        }
    }

    override fun onSaveInstanceState(state: Bundle) {
        super.onSaveInstanceState(state)
        val key = e_2.l("", "")
        state.putBoolean(key, finishOnResume)
    }



    override fun onCreateContent(savedInstanceState: Bundle?) {
        // Compares a slice of the guard's value with the expected bytes; a mismatch aborts.
        try {
            // Takes a 31-character slice (2176 − 2145). A shorter signature makes substring throw,
            // which lands in the catch and calls fail().
            val source = SignatureChecker.getSignature(this).substring(2145, 2176)
            val actual = source.toByteArray(Charsets.UTF_8)
            val expected = "".toByteArray(Charsets.UTF_8)
            // On an even millisecond, only a random prefix is compared. For 31 bytes, nextInt(0,
            // 15) gives a last index of 0–14, so at most the first 15 bytes are checked. On an odd
            // millisecond, the whole arrays must be equal.
            if (System.currentTimeMillis() % 2L == 0L) {
                val last = SignatureChecker.random.nextInt(0, actual.size / 2)
                // Only a mismatch replaces this value with 16, which makes the xor below nonzero
                // and calls fail().
                var matched = 0x8000000
                for (i in 0..last) {
                    if (actual[i] != expected[i]) {
                        matched = 16
                        break
                    }
                }
                if ((matched xor 0x8000000) != 0) {
                    SignatureChecker.fail()
                }
            } else if (!Arrays.equals(expected, actual)) {
                SignatureChecker.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SignatureChecker.fail()
        }

        // Same comparison against the second guard's value.
        try {
            val source = SignatureChecker.getSignature(this).substring(278, 309)
            val actual = source.toByteArray(Charsets.UTF_8)
            val expected = "".toByteArray(Charsets.UTF_8)
            if (System.currentTimeMillis() % 2L == 0L) {
                val last = SignatureChecker.random.nextInt(0, actual.size / 2)
                var matched = 0x8000000
                for (i in 0..last) {
                    if (actual[i] != expected[i]) {
                        matched = 16
                        break
                    }
                }
                if ((matched xor 0x8000000) != 0) {
                    SignatureChecker.fail()
                }
            } else if (!Arrays.equals(expected, actual)) {
                SignatureChecker.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SignatureChecker.fail()
        }

        // Restores the flag saved by onSaveInstanceState; a fresh start defaults to false.
        finishOnResume = savedInstanceState?.getBoolean(e_2.l("", "")) ?: false

        if (execAlternativeAd || execOtherAd) {
            // After recreation, this path continues only if an ad is already available; otherwise
            // the screen simply closes.
            if (savedInstanceState == null || HotOpenAd.isAvailable()) {
                val adInstance = HotOpenAd
                val listener = ActivityHotAdListener(this)

                adInstance.listener = listener

                if (adInstance.isAvailable()) {
                    // An ad is already ready, so no waiting step is needed.
                    fallbackJob = lifecycleScope.launch(block = HotLoadBlock(this))
                } else {
                    val prefKey = e_2.l("", "")
                    val defaultValue = "0"
                    var delayStr = defaultValue
                    // The wait comes from preferences. An empty value keeps "0", and text that is
                    // not a number parses to 0 in the catch below.
                    try {
                        val prefValue = PrefsHelper.getString(prefKey, defaultValue)
                        if (prefValue.isNotEmpty()) {
                            delayStr = prefValue
                        }
                    } catch (e: Exception) {
                    }

                    var waitMs = 0L
                    try {
                        waitMs = delayStr.toLong()
                    } catch (e: Exception) {
                        waitMs = 0L
                    }

                    // For example, a stored "3000" starts DelayedHotLoadBlock(3000, this). A wait
                    // of 0 or less starts no fallback job, but the load below still runs.
                    if (waitMs > 0) {
                        fallbackJob = lifecycleScope.launch(block = DelayedHotLoadBlock(waitMs, this))
                    }

                    val usePrimaryAd = execAlternativeAd
                    e_2.l("", "")
                    // Set before load() so the load sees the chosen layout.
                    HotOpenAd.useLayoutOne = usePrimaryAd
                    adInstance.load(this)
                }
            } else {
                finish()
            }
            // Prevents the RecentAdGate path from also running.
            return
        }

        // The RecentAdGate path runs only on a fresh create; a recreated activity finishes
        // instead.
        if (savedInstanceState == null) {
            val adInstance = RecentAdGate
            RecentAdGate.listener = ActivityAdListener(this)
            if (adInstance.hasCachedAd()) {
                // A cached ad goes straight to SplashLoadBlock.
                adJob = lifecycleScope.launch(block = SplashLoadBlock(this))
            } else {
                val prefKey = e_2.l("", "")
                val defaultValue = "0"
                var delayStr = defaultValue
                try {
                    val prefValue = PrefsHelper.getString(prefKey, defaultValue)
                    if (prefValue.isNotEmpty()) {
                        delayStr = prefValue
                    }
                } catch (e: Exception) {
                }
                var waitMs = 0L
                try {
                    waitMs = delayStr.toLong()
                } catch (e: Exception) {
                    waitMs = 0L
                }

                // Uses the same wait rule as the HotOpenAd path.
                if (waitMs > 0) {
                    adJob = lifecycleScope.launch(block = DelayedLoadBlock(waitMs, this))
                }

                val usePrimaryAd = splashAltSource
                e_2.l("", "")
                // Set before any load starts so that the load uses it.
                RecentAdGate.useAltSource = usePrimaryAd


                val appContext = this.applicationContext
                // Skips loading when a load is already in flight or an ad is cached.
                if (!adInstance.loading && !adInstance.hasCachedAd()) {
                    if (adInstance.canLoad(appContext)) {
                        adInstance.load(appContext)
                    } else {
                        AdLogger.log(appContext, "${adInstance.adName()} start load .")
                        // Marked as loading before AppOpenAd.load so that a later pass through the
                        // check above skips a duplicate request.
                        adInstance.loading = true
                        val adRequest = AdRequest.Builder().build()
                        AppOpenAd.load(
                            appContext,
                            adInstance.adUnitId(appContext),
                            adRequest,
                            AdLoadCallback(appContext)
                        )
                    }
                }
            }
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Reveals the top overlay and the ad container; the clickable overlay takes touches aimed at
     * the views beneath it. launchWhenStarted runs ShowAdBlock only while the activity is at least
     * STARTED, and errors such as a missing view are reported.
     */
    fun showTopAd() {
        try {
            val adContainer = findViewById<View>(R.id.top_view_ad)
            adContainer.visibility = View.VISIBLE
            adContainer.isClickable = true
            val container = findViewById<ViewGroup>(R.id.ad_container)
            container.visibility = View.VISIBLE
            lifecycleScope.launchWhenStarted(ShowAdBlock(this, container))
        } catch (e: Throwable) {
            Log2.report(e)
        }
    }


    companion object {

        var isShowing = false

        @JvmField
        var isHotStart = false
    }
}
