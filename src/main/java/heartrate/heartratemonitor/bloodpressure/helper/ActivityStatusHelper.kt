/*
 * Watches every activity's lifecycle and the app-level lifecycle to track the front activity,
 * whether the app is in the foreground, and when to show ads, prompt dialogs and the rate dialog.
 * Activity callbacks update currentActivity, previousActivity and startedCount, and app-level
 * onStart may launch HotOpenAdLoadingActivity from currentActivity. The calls must come in a set
 * order: onActivityStarted stores whether it just showed an ad in skipNextResume, and the next
 * onActivityResumed reads that flag and clears it. isStarted is true only between the app-level
 * onStart and onStop, so an ad on activity start fires only during an app start that is already
 * under way.
 */
package heartrate.heartratemonitor.bloodpressure.helper

import a2.AdState
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.filter.AppSession
import app.filter.AppSettings
import app.filter.RemoteSettings
import heartrate.heartratemonitor.bloodpressure.R
import com.google.gson.internal.e_2
import com.lib.bloodpressure.feature.result.BPResultActivity
import com.lib.bloodsugar.ui.BSResultActivity
import com.lib.bmi.ui.BMIResultActivity
import com.lib.heartrate.feature.HRMeasureActivity
import com.lib.heartrate.feature.measure.result.HRResultActivity
import dialogs.RateDialog
import rating.RateListener
import app.ui.LocaleUtils
import app.ui.UiHelper
import heartrate.heartratemonitor.bloodpressure.feature.BridgeActivity
import heartrate.heartratemonitor.bloodpressure.feature.DebugActivity
import heartrate.heartratemonitor.bloodpressure.feature.GuideLanguageActivity
import heartrate.heartratemonitor.bloodpressure.feature.HotOpenAdLoadingActivity
import heartrate.heartratemonitor.bloodpressure.feature.MainActivity
import heartrate.heartratemonitor.bloodpressure.feature.SplashActivity
import heartrate.heartratemonitor.bloodpressure.feature.TrackerActivity
import heartrate.heartratemonitor.bloodpressure.feature.guide.GuideActivity
import heartrate.heartratemonitor.bloodpressure.feature.info.InfoDetailActivity
import heartrate.heartratemonitor.bloodpressure.feature.setting.FeedbackActivity
import app.prefs.ImagePreloader
import app.prefs.NotificationPermission
import app.prefs.RemoteFlags
import app.prefs.VerboseEnabledCheck
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import logging.Log2
import app.core.AppContextHolder
import language.AiChatStrings
import app.settings2.ExitReminder
import wn.PromptDialog
import ads.AdFeatureSwitch
import ads.AdThrottle
import ads.RecentAdGate

@SuppressLint("StaticFieldLeak")
object ActivityStatusHelper : Application.ActivityLifecycleCallbacks,
    DefaultLifecycleObserver {
    private val TAG = e_2.l("", "")

    /**
     * Set on both create and resume, so it points at the newest activity; onStart and onStop use
     * it as the context for launching the open-ad screen and for exit reminders.
     */
    var currentActivity: Activity? = null;
    /**
     * Updated only on a resume whose dialog branch runs; onActivityStarted checks it to show an ad
     * when leaving the main, result or info screens.
     */
    private var previousActivity: Activity? = null;

    private var pendingDialog: PromptDialog? = null
    /**
     * True when onActivityStarted just showed an ad, so the following resume shows no dialog; that
     * resume sets it back to false.
     */
    private var skipNextResume = false
    /**
     * Counts started activities that are not ad screens. For example, A starts (1), B starts (2)
     * and A stops (1), so the app still counts as in the foreground.
     */
    private var startedCount = 0
    var isAppInForeground = false
    var isStarted = false
    /**
     * Reflects only the most recently created activity; onStart uses it to avoid an open ad over a
     * full-screen ad after restoration.
     */
    var isRestored: Boolean = false
    /** Set when a notification tap opens the app (BridgeActivity); MainActivity then starts on the Home tab. */
    var adShowPending = false

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        currentActivity = activity

        Log2.tag(TAG).log("${activity.javaClass.simpleName} onActivityCreated")
        isRestored = savedInstanceState != null

        AppContextHolder.attach(activity)
        // Only a fresh creation of a result or info screen asks for an ad; recreation from saved
        // state, such as after rotation, does not.
        if (savedInstanceState == null && (activity is HRResultActivity
                    || activity is BPResultActivity
                    || activity is BMIResultActivity
                    || activity is BSResultActivity
                    || activity is InfoDetailActivity)
        ) {
            AdThrottle.showIfReady(activity)
        }
    }


    override fun onActivityPreStarted(activity: Activity) {
        super.onActivityPreStarted(activity)

        Log2.tag(TAG).log("${activity.javaClass.simpleName} onActivityPreStarted")

    }

    override fun onActivityResumed(activity: Activity) {
        Log2.tag(TAG).log("${activity.javaClass.simpleName} onActivityResumed")
        currentActivity = activity
        AppSession.isInBackground = false

        // The dialog branch is skipped when an ad was just shown on start, when this is an ad
        // screen, or when a full-screen ad is on top. In the skip case the one-shot flag is
        // consumed instead.
        if (!skipNextResume && !isAdActivity(activity) && !AdState.isFullScreenShowing) {
            // The notification prompt takes priority over the rate dialog, so at most one of them
            // is shown per resume.
            if (isAppInForeground && (activity is MainActivity || activity is TrackerActivity)) {
                if (!AppSettings.isVibrateEnabled() && AppSettings.shouldShowPrompt) {
                    pendingDialog =
                        PromptDialog(
                            activity,
                            activity.lifecycleScope
                        )
                    pendingDialog?.show()
                    AppSettings.promptShown = true
                } else {
                    if (!LocaleUtils.matches(AiChatStrings.languageCode)
                        && !AppSettings.hasRated
                        && AppSettings.shouldShowRateDialog) {
                        RateDialog(
                            activity,
                            activity.getString(R.string.app_name),
                            RateListener(activity)
                        ).show()

                        // Cleared right after showing, so the rate dialog does not reappear on
                        // later resumes unless the flag is set again.
                        AppSettings.shouldShowRateDialog = false
                    }
                }
            }

            // Runs when the user returns while the prompt is still open and waiting on a
            // permission result. The toast appears if permission was denied, and clearing the flag
            // keeps it from repeating.
            if ((activity is MainActivity || activity is TrackerActivity)
                && pendingDialog?.isShowing == true
                && pendingDialog?.awaitingPermission == true
            ) {
                if (!NotificationPermission.isGranted(activity)) {
                    UiHelper.toast(R.string.enable_notifications_message)
                }

                pendingDialog?.awaitingPermission = false
            }
            previousActivity = activity
        } else {
            skipNextResume = false
        }

        // A pending ad request is served on the next resume of any activity and is cleared whether
        // or not the ad was actually shown.
        if (AdThrottle.pending) {
            AdThrottle.showIfReady(activity)
            AdThrottle.pending = false
        }
    }

    override fun onActivityStarted(activity: Activity) {

        Log2.tag(TAG).log("${activity.javaClass.simpleName} onActivityStarted")
        AppContextHolder.attach(activity)

        // An ad on activity start needs the app to be foreground and already started, and the
        // activity must not be an ad, debug, feedback, bridge or measuring screen. No full-screen
        // ad may be showing and none may be loading.
        if (isAppInForeground && isStarted && !isAdActivity(activity)
            && activity !is DebugActivity && activity !is FeedbackActivity && activity !is BridgeActivity
            && !AdState.isFullScreenShowing && activity !is HRMeasureActivity && !AdThrottle.isLoading
        ) {
            val prev = previousActivity
            if (prev is MainActivity
                || prev is HRResultActivity
                || prev is BPResultActivity
                || prev is BMIResultActivity
                || prev is BSResultActivity
                || prev is InfoDetailActivity
            ) {
                // The result of showIfReady becomes skipNextResume, so the resume that follows
                // this start shows no dialog on top of the ad.
                skipNextResume = AdThrottle.showIfReady(activity)
            }
        }

        // Ad screens are not counted, so opening or closing an ad leaves isAppInForeground
        // unchanged.
        if (!isAdActivity(activity)) {
            startedCount++
        }
        if (startedCount > 0) {
            isAppInForeground = true
        }
    }

    override fun onActivityStopped(activity: Activity) {

        Log2.tag(TAG).log("${activity.javaClass.simpleName} onActivityStopped")
        if (!isAdActivity(activity)) {
            startedCount--
        }
        if (startedCount < 1) {
            isAppInForeground = false
        }
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    /**
     * Combines the shared ad-screen check with the local open-ad loading screen, so all foreground
     * counting and dialog gating exclude both.
     */
    private fun isAdActivity(activity: Activity): Boolean {
        return ads.isAdActivity(activity) || activity is HotOpenAdLoadingActivity
    }

    override fun onCreate(owner: LifecycleOwner) {
    }

    /**
     * Decides on an app-level start whether to cover the current activity with the open-ad loading
     * screen; it always ends with isStarted set to true.
     */
    override fun onStart(owner: LifecycleOwner) {
        Log2.tag(TAG)
            .log("App onStart: ${ActivityStatusHelper.currentActivity?.javaClass?.simpleName}")
        val current = ActivityStatusHelper.currentActivity
        if (current != null) {
            Log2.tag(TAG)
                .log("App checkOpenAd: ${ActivityStatusHelper.currentActivity?.javaClass?.simpleName}")

            // The remote open-ad switch is read once and cached
            var openAdEnabled = RemoteFlags.openAdEnabledCache
            if (openAdEnabled == null) {
                openAdEnabled = if (RemoteSettings.isLoaded()) {
                    RemoteSettings.openAdEnabled
                } else {
                    RemoteFlags.evaluateFlag(e_2.l("", ""), VerboseEnabledCheck)
                }
                RemoteFlags.openAdEnabledCache = openAdEnabled
            }

            // A null flag from the remote setting or the evaluation counts as enabled. Onboarding,
            // splash, bridge and ad screens never get an open ad.
            if ((openAdEnabled ?: true)
                && current !is SplashActivity
                && current !is HotOpenAdLoadingActivity
                && current !is BridgeActivity
                && current !is GuideLanguageActivity
                && current !is GuideActivity
                && !isAdActivity(current)
            ) {
                if (!AdFeatureSwitch.isDisabled()) {
                    // After a restore with a full-screen ad already up, the method returns early
                    // and leaves isRestored unchanged.
                    if (isRestored && AdState.isFullScreenShowing) {
                        UiHelper.log(e_2.l("", ""))
                        isStarted = true
                        return
                    }

                    // skipNext suppresses exactly one open ad and is cleared here. If an ad is
                    // already on screen, nothing is launched either.
                    if (RecentAdGate.skipNext) {
                        UiHelper.log(e_2.l("", ""))
                        RecentAdGate.skipNext = false
                    } else if (AdState.isFullScreenShowing) {
                        UiHelper.log(e_2.l("", ""))
                    } else if (!RecentAdGate.isFresh()) {
                        HotOpenAdLoadingActivity.isHotStart = true
                        val intent = Intent(current, HotOpenAdLoadingActivity::class.java)
                        current.startActivity(intent)
                        isRestored = false
                    }
                }
            } else {
                isRestored = false
            }
        } else {
            isRestored = false
        }

        isStarted = true

    }

    override fun onResume(owner: LifecycleOwner) {
        Log2.tag(TAG)
            .log("App onResume: ${ActivityStatusHelper.currentActivity?.javaClass?.simpleName}")
    }


    override fun onStop(owner: LifecycleOwner) {
        Log2.tag(TAG)
            .log("App onStop: ${ActivityStatusHelper.currentActivity?.javaClass?.simpleName}")
        ExitReminder.onAppStop(ActivityStatusHelper.currentActivity)

        // The captured activity is passed to a coroutine on the IO dispatcher, which keeps the
        // notify call off the main thread during app stop.
        ActivityStatusHelper.currentActivity?.let {
            GlobalScope.launch(Dispatchers.IO) {
                ExitReminder.notifyUnfinished(it)
            }
        }
        isStarted = false
    }


    override fun onDestroy(owner: LifecycleOwner) {
        // The preloader's URL lists and loading flag are reset when the app-level lifecycle is
        // destroyed.
        val imagePreloader = ImagePreloader.getInstance()
        imagePreloader.urls.clear()
        imagePreloader.failedUrls.clear()
        imagePreloader.loading = false
        Log2.tag(TAG)
            .log("App onDestroy: ${ActivityStatusHelper.currentActivity?.javaClass?.simpleName}")

    }
}
