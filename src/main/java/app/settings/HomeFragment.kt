package app.settings

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.compose.ui.platform.t_2
import androidx.core.view.iterator
import androidx.fragment.app.activityViewModels
import app.bmi.result.AnimatorUpdateHandler
import app.bmi.util.BmiUtils
import app.bmi.util.ViewFinder
import app.delegate.SwitchRunnable
import app.filter.AnalyticsEvents
import app.heartrate.model.HeartRateSettings
import app.prefs.EventLogger
import base.BaseFragment
import com.google.gson.internal.e_2
import com.lib.heartrate.feature.HRMeasureActivity
import coroutine.startCoroutineWithOptions
import databinding.HomeBinding
import click.onClick
import heartrate.heartratemonitor.bloodpressure.R
import heartrate.heartratemonitor.bloodpressure.feature.TrackerActivity
import heartrate.heartratemonitor.bloodpressure.feature.aidoctor.AiDoctorMainActivity
import java.util.Calendar
import language.AiChatStrings
import main.AiChatViewModel
import strings.matchesText

class HomeFragment : BaseFragment() {

    private val homeViewModel: HomeViewModel by activityViewModels()
    private val sharedViewModel: AiChatViewModel by activityViewModels()
    val binding: HomeBinding by androidx.appcompat.property.b_2(HomeBindingInflater())
    val shownTabs = mutableSetOf<String>()
    val messageWhat = 123
    val handler by lazy { Handler(Looper.getMainLooper(), HomeMessageHandler(this)) }
    private val animator by lazy {
        ValueAnimator.ofFloat(0.9f, 1.05f).apply {
            duration = 1200
            interpolator = LinearInterpolator()
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener(AnimatorUpdateHandler(this@HomeFragment, 2))
        }
    }
    var visibleState = 0

    override fun onPause() {
        animator.cancel()
        super.onPause()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            animator.cancel()
        } else {
            markViewed()
            animator.start()
            ViewFinder.lifecycleScope(this).c { trackVisibleCards() }
        }
    }

    override fun onResume() {
        super.onResume()
        if (!J()) return
        binding.tvWeek.text = Calendar.getInstance().apply {
            timeInMillis = System.currentTimeMillis()
        }.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, AiChatStrings.locale)
            ?: ""
        refreshCountText()
    }

    override fun onDestroyView() {
        F = true
        shownTabs.clear()
    }

    // region: BaseFragment overrides

    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun getTrackedKeys() = arrayOf(
        e_2.l("", ""),
        e_2.l("", ""),
        e_2.l("", ""),
        e_2.l("", ""),
        e_2.l("", ""),
        e_2.l("", "")
    )

    override fun handleEvent(event: String, vararg args: Any?) {
        super.handleEvent(event, *args)
        when (event) {
            e_2.l("", "") -> homeViewModel.refreshActions()
            e_2.l("", "") -> homeViewModel.refreshState()
            e_2.l("", "") -> homeViewModel.refreshState()
            e_2.l("", "") -> {
                homeViewModel.refreshActions()
                homeViewModel.refreshState()
                homeViewModel.refreshEvents()
                refreshCountText()
            }
            e_2.l("", "") -> homeViewModel.refreshEvents()
            e_2.l("", "") -> homeViewModel.refreshEvents()
        }
    }

    override fun startFlows() {
        homeViewModel.refreshActions()
        homeViewModel.refreshState()
        homeViewModel.refreshEvents()
    }

    override fun setupClicks() {
        binding.clRt.onClick { EventLogger.logEvent(j0(), e_2.l("", ""), e_2.l("", ""), ""); TrackerActivity.start(i0(), AnalyticsEvents.Rt) }
        binding.tvMeasure.onClick { EventLogger.logEvent(j0(), e_2.l("", ""), e_2.l("", ""), ""); HRMeasureActivity.start(i0(), 1) }
        binding.clBp.onClick { EventLogger.logEvent(j0().getApplicationContext(), e_2.l("", ""), e_2.l("", ""), ""); trackHomeClick(this, e_2.l("", "")); TrackerActivity.start(i0(), AnalyticsEvents.Bp) }
        binding.clBs.onClick { EventLogger.logEvent(j0().getApplicationContext(), e_2.l("", ""), e_2.l("", ""), ""); trackHomeClick(this, e_2.l("", "")); TrackerActivity.start(i0(), AnalyticsEvents.Bs) }
        binding.clWg.onClick { EventLogger.logEvent(j0().getApplicationContext(), e_2.l("", ""), e_2.l("", ""), ""); trackHomeClick(this, e_2.l("", "")); TrackerActivity.start(i0(), AnalyticsEvents.Wg) }
        binding.clTorviMex.onClick {
            EventLogger.instance.logSimple(j0().getApplicationContext(), e_2.l("", ""))
            val activity: Activity = i0()
            activity.startActivity(Intent(activity, AiDoctorMainActivity::class.java))
        }

        if (BmiUtils.isRtlLanguage(j0())) {
            binding.ivArrow.scaleX = -1f
        }

        binding.clTorviMex.post(t_2(this, 15))
        binding.ivPulse.post(SwitchRunnable(this, 12))
    }

    override fun observe() {
        ViewFinder.lifecycleScope(this).startCoroutineWithOptions {
            homeViewModel.actionFlow.collect(ResumedActionCollector(this@HomeFragment))
        }

        ViewFinder.lifecycleScope(this).startCoroutineWithOptions {
            homeViewModel.stateFlow.collect(ResumedStateCollector(this@HomeFragment))
        }

        ViewFinder.lifecycleScope(this).startCoroutineWithOptions {
            homeViewModel.eventFlow.collect(ResumedEventCollector(this@HomeFragment))
        }

        ViewFinder.lifecycleScope(this).startCoroutineWithOptions {
            sharedViewModel.countFlow.collect(ZeroCountClearCollector(this@HomeFragment))
        }
    }

    // endregion

    // region: card tracking

    fun trackVisibleCards() {
        if (!J()) return
        if (shownTabs.size == 5) return

        if (visibleState == 2) {
            trackTabOnce(e_2.l("", ""))
            trackTabOnce(e_2.l("", ""))
            trackTabOnce(e_2.l("", ""))
            trackTabOnce(e_2.l("", ""))
            trackTabOnce(e_2.l("", ""))
            trackTabShown(e_2.l("", ""))
            trackTabShown(e_2.l("", ""))
            trackTabShown(e_2.l("", ""))
            return
        }

        if (visibleState == 1) {
            val scrollY = binding.scrollView.scrollY
            val contentView = binding.scrollView.getChildAt(0) ?: return
            if (contentView !is ViewGroup) return

            val visibleRect = Rect()
            contentView.getGlobalVisibleRect(visibleRect)
            val bottomVisible = visibleRect.height() + scrollY

            for (child in contentView) {
                if (!child.getGlobalVisibleRect(visibleRect)) {
                    continue
                }

                val halfHeight = child.height / 2
                val childTop = child.top
                val childBottom = child.bottom

                if (childTop + halfHeight >= bottomVisible || childBottom - halfHeight <= scrollY) {
                    continue
                }

                when (child.id) {
                    R.id.cl_bp -> {
                        trackTabOnce(e_2.l("", ""))
                        trackTabShown(e_2.l("", ""))
                    }
                    R.id.cl_bs -> {
                        trackTabOnce(e_2.l("", ""))
                        trackTabShown(e_2.l("", ""))
                    }
                    R.id.clWg -> {
                        trackTabOnce(e_2.l("", ""))
                        trackTabShown(e_2.l("", ""))
                    }
                    R.id.cl_rt -> trackTabOnce(e_2.l("", ""))
                    R.id.cl_ai_doctor -> trackTabOnce(e_2.l("", ""))
                }
            }
            return
        }
    }

    // endregion

    // region: helpers

    private fun refreshCountText() {
        if (!J()) return
        val scheduledMinutes = HeartRateSettings.scheduledMinutes
        val remainMillis = HeartRateSettings.remainMillis

        if (remainMillis > 0) {
            binding.tvCount.setText(D().getString(2131951954, "$scheduledMinutes"))
        } else {
            binding.tvCount.setText(E(2131952114))
        }
    }

    private fun trackTabShown(name: String) {
        val applicationContext = j0().getApplicationContext()
        var eventName = "hometab_${name}_show_first"
        if (!ViewFinder.debug) return
        if (!matchesText(eventName, e_2.l("", ""), false)) {
            eventName = eventName + "_first"
        }
        EventLogger.logEvent(applicationContext, e_2.l("", ""), eventName, "")
    }

    // Logs each tab event only once until the view is destroyed
    private fun trackTabOnce(name: String) {
        if (shownTabs.contains(name)) return
        shownTabs.add(name)
        val context = j0()
        EventLogger.logEvent(context, e_2.l("", ""), name, "")
    }

    private fun markViewed() {
        val applicationContext = j0().getApplicationContext()
        EventLogger.instance.logFirstIfNeeded(applicationContext, e_2.l("", ""))
    }

    // endregion

    companion object {
        fun trackHomeClick(fragment: HomeFragment, name: String) {
            val applicationContext = fragment.j0().getApplicationContext()
            var eventName = "hometab_${name}_click_first"
            if (!ViewFinder.debug) return
            if (!matchesText(eventName, e_2.l("", ""), false)) {
                eventName = eventName + "_first"
            }
            EventLogger.logEvent(applicationContext, e_2.l("", ""), eventName, "")
        }
    }

}
