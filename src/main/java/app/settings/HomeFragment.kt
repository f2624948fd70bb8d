/*
 * Drives a home screen of tracker cards: clicks open activities and log events, and the screen
 * text shows the current weekday and a count message. Three activity-scoped HomeViewModel flows
 * plus a count flow from AiChatViewModel are collected in observe(), and the base-class event hook
 * re-triggers the matching refresh calls. Card visibility is logged through trackVisibleCards,
 * which uses shownTabs to log each tab once per view lifetime. A looping scale animation on
 * scaleView starts only while the fragment is resumed and not hidden.
 */
package app.settings

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.core.view.iterator
import androidx.fragment.app.activityViewModels
import app.bmi.util.BmiUtils
import app.bmi.util.ViewFinder
import app.filter.AnalyticsEvents
import app.heartrate.model.HeartRateSettings
import app.prefs.EventLogger
import base.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.gson.internal.e_2
import com.lib.heartrate.feature.HRMeasureActivity
import databinding.HomeBinding
import click.onClick
import heartrate.heartratemonitor.bloodpressure.R
import heartrate.heartratemonitor.bloodpressure.feature.TrackerActivity
import heartrate.heartratemonitor.bloodpressure.feature.aidoctor.AiDoctorMainActivity
import java.util.Calendar
import kotlinx.coroutines.launch
import language.AiChatStrings
import main.AiChatViewModel

class HomeFragment : BaseFragment() {

    /**
     * Both view models are scoped to the host activity, so other fragments of that activity share
     * these instances and their flows.
     */
    private val homeViewModel: HomeViewModel by activityViewModels()
    private val sharedViewModel: AiChatViewModel by activityViewModels()
    val binding: HomeBinding by viewBinding(HomeBindingInflater())
    /**
     * Tab names already logged by trackTabOnce; trackVisibleCards stops early once this holds five
     * entries, and onDestroyView empties it.
     */
    val shownTabs = mutableSetOf<String>()
    val messageWhat = 123
    val handler by lazy { Handler(Looper.getMainLooper(), HomeMessageHandler(this)) }
    /**
     * Scales from 0.9 to 1.05 over 1200 ms and then back, forever, so one full pulse takes 2400
     * ms; it must be cancelled when the screen is paused or hidden.
     */
    private val animator by lazy {
        ValueAnimator.ofFloat(0.9f, 1.05f).apply {
            duration = 1200
            interpolator = LinearInterpolator()
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { binding.scaleView.scaleX = it.animatedValue as Float; binding.scaleView.scaleY = it.animatedValue as Float }
        }
    }
    var visibleState = 0

    override fun onPause() {
        animator.cancel()
        super.onPause()
    }

    /**
     * Being hidden does not pause the fragment, so the animation is stopped and restarted here as
     * well as in onPause. When the fragment is shown again, visibility tracking is deferred until
     * it is resumed.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            animator.cancel()
        } else {
            markViewed()
            animator.start()
            ViewFinder.lifecycleScope(this).launchWhenResumed { trackVisibleCards() }
        }
    }

    override fun onResume() {
        super.onResume()
        // The binding is only usable while the fragment is attached, so the method bails out
        // before touching any view.
        if (!isAdded) return
        // The weekday name comes from the current time in AiChatStrings.locale; a null display
        // name becomes empty text.
        binding.tvWeek.text = Calendar.getInstance().apply {
            timeInMillis = System.currentTimeMillis()
        }.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, AiChatStrings.locale)
            ?: ""
        refreshCountText()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        shownTabs.clear()
    }

    // region: BaseFragment overrides

    override fun getLayoutId(): Int = R.layout.fragment_home

    /**
     * Six event keys are handed to the base class; handleEvent below matches the same kind of
     * keys.
     */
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
            // This event refreshes all three view model streams and the count text, while every
            // other branch refreshes a single stream.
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

    /**
     * Issues the same three refreshes as the combined event, seeding each flow that observe()
     * collects.
     */
    override fun startFlows() {
        homeViewModel.refreshActions()
        homeViewModel.refreshState()
        homeViewModel.refreshEvents()
    }

    override fun setupClicks() {
        binding.clRt.onClick { EventLogger.logEvent(requireContext(), e_2.l("", ""), e_2.l("", ""), ""); TrackerActivity.start(requireActivity(), AnalyticsEvents.Rt) }
        binding.tvMeasure.onClick { EventLogger.logEvent(requireContext(), e_2.l("", ""), e_2.l("", ""), ""); HRMeasureActivity.start(requireActivity(), 1) }
        // The three tracker cards log a general event and a hometab click event, and then open
        // TrackerActivity with their own AnalyticsEvents value.
        binding.clBp.onClick { EventLogger.logEvent(requireContext().getApplicationContext(), e_2.l("", ""), e_2.l("", ""), ""); trackHomeClick(this, e_2.l("", "")); TrackerActivity.start(requireActivity(), AnalyticsEvents.Bp) }
        binding.clBs.onClick { EventLogger.logEvent(requireContext().getApplicationContext(), e_2.l("", ""), e_2.l("", ""), ""); trackHomeClick(this, e_2.l("", "")); TrackerActivity.start(requireActivity(), AnalyticsEvents.Bs) }
        binding.clWg.onClick { EventLogger.logEvent(requireContext().getApplicationContext(), e_2.l("", ""), e_2.l("", ""), ""); trackHomeClick(this, e_2.l("", "")); TrackerActivity.start(requireActivity(), AnalyticsEvents.Wg) }
        binding.clTorviMex.onClick {
            EventLogger.instance.logSimple(requireContext().getApplicationContext(), e_2.l("", ""))
            val activity: Activity = requireActivity()
            activity.startActivity(Intent(activity, AiDoctorMainActivity::class.java))
        }

        // In right-to-left layouts the arrow is mirrored horizontally.
        if (BmiUtils.isRtl(requireContext())) {
            binding.ivArrow.scaleX = -1f
        }

        // Posting waits until the views have been laid out. The pulse only starts if the fragment
        // is still resumed and visible when the post runs.
        binding.clTorviMex.post(CardExposureTask(this))
        binding.ivPulse.post { if (isResumed && !isHidden) animator.start() }
    }

    /**
     * Each flow is collected in its own coroutine, so a slow collector for one flow does not hold
     * up the others.
     */
    override fun observe() {
        ViewFinder.lifecycleScope(this).launch {
            homeViewModel.actionFlow.collect(ResumedActionCollector(this@HomeFragment))
        }

        ViewFinder.lifecycleScope(this).launch {
            homeViewModel.stateFlow.collect(ResumedStateCollector(this@HomeFragment))
        }

        ViewFinder.lifecycleScope(this).launch {
            homeViewModel.eventFlow.collect(ResumedEventCollector(this@HomeFragment))
        }

        ViewFinder.lifecycleScope(this).launch {
            sharedViewModel.countFlow.collect(ZeroCountClearCollector(this@HomeFragment))
        }
    }

    // endregion

    // region: card tracking

    fun trackVisibleCards() {
        if (!isAdded) return
        // Five entries means every card's once-only event has been logged, so later scrolls do
        // nothing.
        if (shownTabs.size == 5) return

        // State 2 logs every card without any geometry check; state 1 checks which cards are on
        // screen; any other value logs nothing.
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
            // bottomVisible is the content coordinate of the visible bottom edge. For example,
            // with scrollY 300 and a visible height of 1200, it is 1500.
            val bottomVisible = visibleRect.height() + scrollY

            for (child in contentView) {
                if (!child.getGlobalVisibleRect(visibleRect)) {
                    continue
                }

                val halfHeight = child.height / 2
                val childTop = child.top
                val childBottom = child.bottom

                // A card counts only if its midpoint lies strictly between scrollY and
                // bottomVisible. For example, with top 1000 and height 400 the midpoint is 1200,
                // which is inside 300..1500, so the card is logged.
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
                    // The rt and ai doctor cards get only the once-only event and no show event.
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
        if (!isAdded) return
        val scheduledMinutes = HeartRateSettings.scheduledMinutes
        val remainMillis = HeartRateSettings.remainMillis

        // A positive remaining time shows the scheduled minutes in a formatted string; zero or a
        // negative value shows the other message.
        if (remainMillis > 0) {
            binding.tvCount.setText(resources.getString(2131951954, "$scheduledMinutes"))
        } else {
            binding.tvCount.setText(getString(2131952114))
        }
    }

    /**
     * Unlike trackTabOnce this does not record the name, so it logs again on every call. It also
     * logs nothing unless ViewFinder.debug is set.
     */
    private fun trackTabShown(name: String) {
        val applicationContext = requireContext().getApplicationContext()
        var eventName = "hometab_${name}_show_first"
        if (!ViewFinder.debug) return
        if (!eventName.endsWith(e_2.l("", ""), false)) {
            eventName = eventName + "_first"
        }
        EventLogger.logEvent(applicationContext, e_2.l("", ""), eventName, "")
    }

    // Logs each tab event only once until the view is destroyed
    private fun trackTabOnce(name: String) {
        // Recording the name before logging means a repeat call returns at once.
        if (shownTabs.contains(name)) return
        shownTabs.add(name)
        val context = requireContext()
        EventLogger.logEvent(context, e_2.l("", ""), name, "")
    }

    private fun markViewed() {
        val applicationContext = requireContext().getApplicationContext()
        EventLogger.instance.logFirstIfNeeded(applicationContext, e_2.l("", ""))
    }

    // endregion

    companion object {
        /**
         * Builds "hometab_<name>_click_first" and logs it only when ViewFinder.debug is set; the
         * suffix check can append one more "_first".
         */
        fun trackHomeClick(fragment: HomeFragment, name: String) {
            val applicationContext = fragment.requireContext().getApplicationContext()
            var eventName = "hometab_${name}_click_first"
            if (!ViewFinder.debug) return
            if (!eventName.endsWith(e_2.l("", ""), false)) {
                eventName = eventName + "_first"
            }
            EventLogger.logEvent(applicationContext, e_2.l("", ""), eventName, "")
        }
    }

}
