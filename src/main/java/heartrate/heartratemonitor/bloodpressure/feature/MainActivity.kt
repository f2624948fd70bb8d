/*
 * Runs the app's main screen: four tab fragments switched by a bottom bar, a banner ad, consent
 * and notification-permission prompts, and startup work chosen from the launch intent. The base
 * activity drives it through the hooks initAppState, restoreTabState, initView and observeFlows,
 * which share currentTab, restored, the fragments array and receiverRegistered. A tab change goes
 * from the BottomBar listener into a show/hide transaction, a SelectTabTask on the view model and
 * an interstitial check. The four health data helpers refresh on every resume and on one event. A
 * time-tick receiver is registered only in the first hours after install and is released in
 * onDestroy.
 */
package heartrate.heartratemonitor.bloodpressure.feature

import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.viewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import bottomsheet.BaseActivity2
import com.google.gson.internal.e_2
import heartrate.heartratemonitor.bloodpressure.R
import heartrate.heartratemonitor.bloodpressure.helper.ActivityStatusHelper
import heartrate.heartratemonitor.bloodpressure.helper.reminder.MyTimeTickReceiver
import heartrate.heartratemonitor.bloodpressure.view.navigation.BottomBar
import java.util.Arrays
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import main.AiChatViewModel
import app.settings.HomeFragment
import app.settings.InsightFragment
import app.settings.MeSettingsFragment
import main.SelectTabTask
import app.settings.TrendsFragment
import ads.AdThrottle
import ads.BannerAdBase
import ads.MainBannerAd
import ads.RecentAdGate
import ads.TimedAd
import appstate.GlobalState
import app.bmidata.BmiDataHelper
import app.bmidata.HealthDataPrefs
import consent.ConsentDismissListener
import consent.ConsentManager
import contract.PermissionContract
import app.core.AppContextHolder
import databinding.MainActivityBinding
import fragments.ShowHideAction
import heart.HeartRateDataHelper
import app.heartrate.model.HeartRateSettings
import logging.Log2 as AppLog
import app.prefs.AppConfig
import app.prefs.EventLogger
import app.prefs.NotificationPermission
import permission.PermissionGuide
import permission.PermissionResultCallback
import bloodpressure.data.BPDataHelper
import result.ActivityResultHandler
import security.SignatureChecker
import app.filter.AppSettings
import startup.ShowAdCallback
import startup.StartupHelper
import startup.StartupInit
import app.store.BloodSugarStore
import bloodsugar.BsDataHelper
import base.BaseFragment
import account.SyncHelper
import app.bmi.util.BmiUtils
import app.bmi.util.ViewFinder

class MainActivity : BaseActivity2() {
    override fun initView(bundle: Bundle?) {
        // signature check: compares a slice of the app signature with the expected bytes
        try { val signature = SignatureChecker.getSignature(this).substring(301, 332); val signatureBytes = signature.toByteArray(Charsets.UTF_8); val expectedBytes = "".toByteArray(Charsets.UTF_8); if (System.currentTimeMillis() % 2 == 0L) { val checkEnd = SignatureChecker.random.nextInt(0, signatureBytes.size / 2); var matches = true; for (index in 0..checkEnd) { if (signatureBytes[index] != expectedBytes[index]) { matches = false; break } }; if (!matches) { SignatureChecker.onTampered(); throw NullPointerException() } } else { if (!Arrays.equals(expectedBytes, signatureBytes)) { SignatureChecker.onTampered(); throw NullPointerException() } } } catch (e: Exception) { e.printStackTrace(); SignatureChecker.onTampered(); throw NullPointerException() }
        // A non-null bundle means the activity is being recreated; restored then stops
        // handleIntent from running the launch intent a second time.
        StartupHelper.prepare(this); if (bundle != null) restored = true
        val bannerAd = MainBannerAd; val container = binding.adContainer; BannerAdBase.loadAdWithDefault(bannerAd, this, container)
        // After recreation the fragment manager has already restored the tab fragments, so finding
        // HomeFragment tells a restore from a fresh start and avoids adding a second set on top of
        // the first.
        val homeFragment = findFragment(HomeFragment::class.java)
        // On a fresh start all four fragments are created and added with the one at currentTab
        // visible; on restore each slot is refilled by class lookup.
        if (homeFragment == null) { fragments[0] = HomeFragment(); fragments[1] = TrendsFragment(); fragments[2] = InsightFragment(); fragments[3] = MeSettingsFragment(); showFragments(currentTab, fragments[0]!!, fragments[1]!!, fragments[2]!!, fragments[3]!!) } else { fragments[0] = homeFragment; fragments[1] = findFragment(TrendsFragment::class.java); fragments[2] = findFragment(InsightFragment::class.java); fragments[3] = findFragment(MeSettingsFragment::class.java) }
        // Items are added in the same order as the fragments array, so a bar position equals a
        // fragments index; the two must change together.
        val bottomBar = binding.bottomBar; bottomBar.addItem(R.drawable.icon_main_home, R.string.tab_home); bottomBar.addItem(R.drawable.icon_main_tracker, R.string.tab_tracker); bottomBar.addItem(R.drawable.icon_main_insights, R.string.tab_insights); bottomBar.addItem(R.drawable.icon_main_me, R.string.tab_me)
        // Posted to the view's message queue, so the selection runs after initView returns rather
        // than during setup.
        binding.bottomBar.post { binding.bottomBar.setCurrentItem(currentTab) }
        // Switching from tab 2 to tab 0 shows fragments[0] and hides fragments[2] in one scheduled
        // transaction, then records 0 as currentTab. SelectTabTask runs on the IO dispatcher in
        // the view model's scope. An interstitial is shown through AdThrottle if one is loaded,
        // otherwise a load is started.
        binding.bottomBar.setOnTabSelectedListener(object : BottomBar.OnTabSelectedListener { override fun onTabSelected(position: Int, previous: Int) { val showFragment = fragments[position]!!; val hideFragment = fragments[previous]!!; val delegate = supportDelegate; val transactions = delegate.transactions; val fragmentManager = delegate.activity!!.supportFragmentManager; transactions.schedule(fragmentManager, ShowHideAction(transactions, fragmentManager, showFragment, hideFragment)); currentTab = position; val model = viewModel; val tab = currentTab; model.viewModelScope.launch(Dispatchers.IO, block = SelectTabTask(model, tab, null)); if (adCheckPending) { if (TimedAd.interstitialAd != null) AdThrottle.showIfReady(this@MainActivity) else AdThrottle.loadAd(this@MainActivity) }; adCheckPending = true }; override fun onTabReselected() {}; override fun onTabUnselected() {} })
        // With GlobalState enabled the consent form comes first, and the notification request is
        // stored in GlobalState.callback for later; a missing form or a thrown error goes to the
        // consent listener's onError.
        if (GlobalState.enabled) { GlobalState.callback = { requestNotificationPermission() }; val consentManager = ConsentManager.getInstance(); val applicationContext = applicationContext; try { if (consentManager.consentForm != null) { consentManager.listener?.onShow(); consentManager.consentForm!!.show(this, ConsentDismissListener(consentManager, applicationContext)) } else { consentManager.listener?.onError("consentForm is null") } } catch (e: Throwable) { AppLog.report(e); consentManager.listener?.onError("showConsentForm exception ${e.message}") } } else { requestNotificationPermission() }
        val launchIntent = intent; if (launchIntent != null && !restored) handleIntent(launchIntent)
        // The permission guide appears on each creation until AppSettings records it as shown.
        if (!AppSettings.permissionGuideShown) PermissionGuide.show(this, true)
    }

    override fun initStatusBar() { BmiUtils.setTransparentStatusBar(this); BmiUtils.fitStatusBar(binding.statusBarView, false) }
    /**
     * Binds to the first child of the content view, the root inflated from getLayoutId.
     */
    private val binding by viewBinding { activity: MainActivity -> MainActivityBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)) }

    /**
     * Acts only on Android 13 and later and when ViewFinder allows it; the launcher is registered
     * in initAppState on those versions. Each call raises two counters by one and logs each new
     * value.
     */
    fun requestNotificationPermission() { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ViewFinder.shouldRequestPermissions) { val launcher = NotificationPermission.launcher; launcher?.launch(NotificationPermission.permission); val config = AppConfig; config.cameraRequestCount = config.cameraRequestCount + 1L; EventLogger.log(AppContextHolder.getContext(), e_2.l("", ""), bundleOf("camera" to config.cameraRequestCount)); config.notificationRequestCount = config.notificationRequestCount + 1L; EventLogger.log(AppContextHolder.getContext(), e_2.l("", ""), bundleOf("notification" to config.notificationRequestCount)) } }

    /**
     * StartupInit runs in the activity's lifecycle scope; ShowAdCallback waits until the activity
     * is resumed.
     */
    fun launchStartupTasks() { RecentAdGate.mainShown = true; lifecycleScope.launch(block = StartupInit()); lifecycleScope.launchWhenResumed(ShowAdCallback(this, 0)) }
    /**
     * With no extra, startup tasks always run. With the extra, they run only when its value and
     * the target extra both match the expected keys; any other value does nothing.
     */
    fun handleIntent(intent: Intent) { if (intent.hasExtra(e_2.l("", ""))) { when (intent.getStringExtra(e_2.l("", ""))) { e_2.l("", "") -> { val target = intent.getStringExtra(e_2.l("", "")) ?: ""; when (target) { e_2.l("", "") -> { launchStartupTasks() }; e_2.l("", "") -> { launchStartupTasks() } } } } } else { launchStartupTasks() } }

    /**
     * Back on a non-home tab returns to home instead of leaving.
     */
    override fun onBack() { if (currentTab != 0) { binding.bottomBar.setCurrentItem(0) } else { super.onBack() } }
    override fun getTrackedScreens(): Array<String> { return arrayOf(e_2.l("", ""), e_2.l("", ""), e_2.l("", "")) }
    /**
     * The result handler gets the result before the base class does.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) { ActivityResultHandler.dispatch(requestCode, resultCode, data); super.onActivityResult(requestCode, resultCode, data) }

    private var currentTab = 0
    private var restored = false
    /**
     * Set back to true after every tab change.
     */
    private var adCheckPending = true
    /**
     * One slot per bottom-bar position, 0 to 3.
     */
    private val fragments = arrayOfNulls<BaseFragment>(4)
    override fun getLayoutId(): Int = R.layout.activity_main
    /**
     * The flag stops a second unregister, and errors are logged, not thrown.
     */
    override fun onDestroy() { super.onDestroy(); MainBannerAd.reloadAd(this); try { if (receiverRegistered) { unregisterReceiver(timeTickReceiver); receiverRegistered = false } } catch (e: Exception) { AppLog.error("unregisterReceiver error: ${e.message}") } }
    private val viewModel: AiChatViewModel by viewModels()
    private var receiverRegistered = false
    private val timeTickReceiver by lazy { MyTimeTickReceiver() }
    override fun onNewIntent(intent: Intent?) { super.onNewIntent(intent); if (intent != null) handleIntent(intent) }
    override fun onResume() { super.onResume(); HeartRateDataHelper.refresh(); BPDataHelper.refresh(); BsDataHelper.refresh(); BmiDataHelper.refresh() }
    /**
     * Read back by restoreTabState.
     */
    override fun onSaveInstanceState(outState: Bundle) { outState.putInt(KEY_SELECTED_TAB, currentTab); super.onSaveInstanceState(outState) }

    companion object {
        private val KEY_SELECTED_TAB = e_2.l("", "")
    }

    /**
     * One event refreshes all four health data helpers, one syncs user data, and one reruns
     * StartupHelper.prepare.
     */
    override fun onEvent(event: String, vararg args: Any?) { when (event) { e_2.l("", "") -> { HeartRateDataHelper.refresh(); BPDataHelper.refresh(); BsDataHelper.refresh(); BmiDataHelper.refresh() }; e_2.l("", "") -> { SyncHelper.syncUserDataDefault(this) }; e_2.l("", "") -> { StartupHelper.prepare(this) } } }

    /**
     * The permission launcher must be registered here, before the activity starts, as
     * registerForActivityResult requires. In each region check, a failed locale read counts as not
     * the target region. The receiver is skipped once installTime is at least 100 and 129600000 ms
     * (36 hours) have passed: installed 10 hours ago means registered, 40 hours ago means skipped.
     * An installTime below 100 always registers.
     */
    override fun initAppState() { StartupHelper.prepare(this); AppSettings.mainEntered = true; if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { HeartRateSettings.notificationAsked = true; NotificationPermission.launcher = registerForActivityResult(PermissionContract(), PermissionResultCallback(this)) }; if (BloodSugarStore.checkRegion) { var isTargetRegion = false; try { val countryCode = resources.configuration.locales[0].country.lowercase(Locale.getDefault()); AppLog.info("countryCode ===> $countryCode"); isTargetRegion = countryCode == e_2.l("", "") } catch (e: Exception) {}; AppSettings.countryFlag = if (isTargetRegion) 0 else 1 }; val healthPrefs = HealthDataPrefs; if (healthPrefs.needsRegionCheck()) { var isTargetRegion = false; try { val countryCode = resources.configuration.locales[0].country.lowercase(Locale.getDefault()); AppLog.info("countryCode ===> $countryCode"); isTargetRegion = countryCode == e_2.l("", "") } catch (e: Exception) {}; healthPrefs.setRegionFlag(!isTargetRegion); healthPrefs.setRegionMode(if (isTargetRegion) 3 else 0) }; val settings = AppSettings; if (settings.installTime >= 100L && settings.installTime + 129600000L <= System.currentTimeMillis()) return; receiverRegistered = true; AppLog.tag(e_2.l("", "")).log(e_2.l("", "")); registerReceiver(timeTickReceiver, IntentFilter(e_2.l("", ""))) }
    /**
     * A pending ad forces the home tab over any saved tab, and the flag is cleared either way.
     */
    override fun restoreTabState(bundle: Bundle?) { if (ActivityStatusHelper.adShowPending) { currentTab = 0 } else if (bundle != null) { currentTab = bundle.getInt(KEY_SELECTED_TAB, 0) }; ActivityStatusHelper.adShowPending = false }
    /**
     * Each global event collected is passed to ObserveLifecycleCoroutine while lifecycleScope is
     * active.
     */
    override fun observeFlows() { lifecycleScope.launch { val observer = ObserveLifecycleCoroutine(this@MainActivity); launch { GlobalEventCollector { scope, event -> observer(scope, event) }(this) } } }
}
