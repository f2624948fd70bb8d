/*
 * Shows the onboarding language picker: a list of languages with pinned entries and the current or
 * saved choice moved to the top, a native ad card, and a next button that opens GuideActivity and
 * closes this screen. initView runs the startup and signature checks, registers the activity as
 * the ad slot's Log2 listener, adjusts the ad layout, wires the adapter and buttons, and logs a
 * delayed screen event. The ad slot then calls back onAdLoaded or onAdLoadFailed, and onDestroy
 * clears that listener. languageList is built lazily on first adapter access and sets
 * selectedIndex as a side effect.
 */
package heartrate.heartratemonitor.bloodpressure.feature

import adcallback.Log2
import ads.AdFeatureSwitch
import ads.NativeCardAdSlot
import adslot.AdSlotListener
import app.prefs.EventLogger
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import by.kirich1409.viewbindingdelegate.viewBinding
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.recyclerview.widget.LinearLayoutManager
import bottomsheet.BaseActivity
import app.crashreport.DelegatingCallback
import com.google.gson.internal.e_2
import app.util.AppUtils
import prefs.PrefsHelper
import databinding.ActivityGuideLanguageBinding
import click.onClick
import heartrate.heartratemonitor.bloodpressure.R
import heartrate.heartratemonitor.bloodpressure.feature.guide.GuideActivity
import java.util.Locale
import kotlin.random.Random
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import language.AiChatStrings
import language.AiChatStrings.Entry as LocaleEntry
import logging.Log2 as Log2Util
import security.SignatureChecker
import app.filter.SettingsStore
import startup.StartupHelper
import app.bmi.util.BmiUtils
import app.bmi.util.ViewFinder

class GuideLanguageActivity : BaseActivity(), Log2 {

    /**
     * When true, the next onResume clears it and opens the guide without a transition.
     */
    var pendingGuideRedirect = false

    /**
     * Binds to the first child of the content view, which is the root inflated from
     * getLayoutResId.
     */
    val binding: ActivityGuideLanguageBinding by viewBinding { activity: GuideLanguageActivity ->
        ActivityGuideLanguageBinding.bind(
            activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        )
    }

    /**
     * When all six pinned keys are present, the order after the moves is defaultLanguage,
     * secondPinned, thirdPinned, fourthPinned, fifthPinned, sixthPinned, then the rest in
     * allLanguages order; a key that is not found just skips its move. Building the list also sets
     * selectedIndex.
     */
    private val languageList: List<LocaleEntry> by lazy {
        val listWithKey = mutableListOf<LocaleEntry>().apply {
            addAll(AiChatStrings.allLanguages)
        }

        // Each match is moved to the top, so the last one handled ends up first.
        listWithKey.firstOrNull { entry ->
            entry.key == AiChatStrings.sixthPinned.key
        }?.let {
            listWithKey.remove(it)
            listWithKey.add(0, it)
        }
        listWithKey.firstOrNull { entry ->
            entry.key == AiChatStrings.fifthPinned.key
        }?.let {
            listWithKey.remove(it)
            listWithKey.add(0, it)
        }
        listWithKey.firstOrNull { entry ->
            entry.key == AiChatStrings.fourthPinned.key
        }?.let {
            listWithKey.remove(it)
            listWithKey.add(0, it)
        }
        listWithKey.firstOrNull { entry ->
            entry.key == AiChatStrings.thirdPinned.key
        }?.let {
            listWithKey.remove(it)
            listWithKey.add(0, it)
        }
        listWithKey.firstOrNull { entry ->
            entry.key == AiChatStrings.secondPinned.key
        }?.let {
            listWithKey.remove(it)
            listWithKey.add(0, it)
        }
        listWithKey.firstOrNull { entry ->
            entry.key == AiChatStrings.defaultLanguage.key
        }?.let {
            listWithKey.remove(it)
            listWithKey.add(0, it)
        }

        if (ViewFinder.getLanguageIndex(this) == -1) {
            // No saved choice yet: put the language of the current locale first.
            val matched = listWithKey.firstOrNull { entry ->
                if (AiChatStrings.currentLocale.language == e_2.l("", "")) {
                    if (getString(2131951943) == e_2.l("", "")) {
                        entry.locale == Locale.SIMPLIFIED_CHINESE
                    } else {
                        entry.locale == Locale.TRADITIONAL_CHINESE
                    }
                } else {
                    entry.locale.language == AiChatStrings.currentLocale.language
                }
            } ?: AiChatStrings.defaultLanguage
            // The match is moved to position 0 and selected; if even the fallback defaultLanguage
            // is absent from the list, selectedIndex keeps its current value.
            listWithKey.firstOrNull { it == matched }?.let {
                selectedIndex = 0
                listWithKey.remove(it)
                listWithKey.add(0, it)
            }
        } else {
            // The saved index points into allLanguages rather than the reordered list, so it is
            // mapped through indexOf; an out-of-range index throws and falls back to 0, while an
            // entry that is not found gives -1.
            selectedIndex = try {
                listWithKey.indexOf(AiChatStrings.allLanguages[ViewFinder.getLanguageIndex(this)])
            } catch (e: Exception) {
                0
            }
        }
        return@lazy listWithKey
    }

    /**
     * Holds the list position of the chosen language only after languageList has been built, since
     * that lazy block assigns it.
     */
    var selectedIndex = 0

    /**
     * Creating the adapter is what first forces languageList to be built.
     */
    val languageAdapter by lazy {
        LanguageAdapter(this, languageList)
    }

    override fun getLayoutResId() = R.layout.activity_guide_language

    override fun initView(savedInstanceState: Bundle?) {
        StartupHelper.prepare(this)
        // Compares part of the app signature with the expected value; a mismatch ends the app.
        try {
            val signature = SignatureChecker.getSignature(this).substring(371, 402)
            val actual = signature.toByteArray()
            val expected = "".toByteArray()
            // On even milliseconds only a random prefix of up to half the bytes is compared:
            // running past checkEnd sets result to 0x8000000, a mismatch sets 16, and only the
            // former xors to zero. On odd milliseconds the whole arrays are compared.
            if (System.currentTimeMillis() % 2 == 0L) {
                val checkEnd = Random.nextInt(0, actual.size / 2)
                var index = 0
                var result = 0
                while (true) {
                    if (index > checkEnd) {
                        result = 134217728
                        break
                    }
                    if (actual[index] != expected[index]) {
                        result = 16
                        break
                    }
                    index++
                }
                if ((result xor 0x8000000) != 0) {
                    SignatureChecker.fail()
                }
            } else if (!expected.contentEquals(actual)) {
                SignatureChecker.fail()
            }
        } catch (e: Exception) {
            // Any exception during the check also ends in fail.
            e.printStackTrace()
            SignatureChecker.fail()
        }
        // Registers for ad callbacks before loading, so onAdLoaded or onAdLoadFailed can reach
        // this activity.
        Log2.listener = this
        NativeCardAdSlot.load(this)
        with(binding) {
            // With the feature on, the ad card drops its margins, padding and background so the
            // banner spans the container edge to edge; the layoutParams are reassigned so the
            // changes take effect.
            if (AdFeatureSwitch.isEnabled()) {
                nativeAdLoading.visibility = View.GONE
                nativeAdContainer.setBackgroundColor(Color.TRANSPARENT)
                (nativeAdContainer.layoutParams as ConstraintLayout.LayoutParams).apply {
                    marginStart = 0
                    marginEnd = 0
                    bottomMargin = 0
                    nativeAdContainer.layoutParams = this
                }
                nativeAdContainer.setPadding(0, 0, 0, 0)
                (nativeAdBanner.layoutParams as FrameLayout.LayoutParams).apply {
                    marginStart = 0
                    marginEnd = 0
                    bottomMargin = 0
                    nativeAdBanner.layoutParams = this
                }
            }
            val expectedLayout = e_2.l("", "")
            val layoutConfig = if (PrefsHelper.getString("guide_language_layout", "") != "") "" else ""
            var first = ""
            val second: String
            if (layoutConfig == e_2.l("", "")) {
                second = ""
            } else {
                first = ""
                second = ""
            }
            // When the e_2.l result for the chosen pair equals expectedLayout, the text-style next
            // label replaces the image button; otherwise SettingsStore decides, and only its
            // useTextNextButton flag makes the same swap.
            if (TextUtils.equals(expectedLayout, e_2.l(first, second))) {
                Log2Util.log(e_2.l("", ""))
                binding.btnLanguageNext.visibility = View.GONE
                binding.tvLanguageNext.visibility = View.VISIBLE
            } else {
                if (SettingsStore.isActive()) {
                    if (SettingsStore.useTextNextButton) {
                        Log2Util.log(e_2.l("", ""))
                        binding.btnLanguageNext.visibility = View.GONE
                        binding.tvLanguageNext.visibility = View.VISIBLE
                    } else {
                        Log2Util.log(e_2.l("", ""))
                    }
                } else {
                    Log2Util.log(e_2.l("", ""))
                }
            }
            refreshLabels()

            // Item clicks go through a DelegatingCallback that wraps this activity.
            languageAdapter.setOnItemClickListener(DelegatingCallback(this@GuideLanguageActivity))
            rvLanguages.layoutManager = LinearLayoutManager(this@GuideLanguageActivity)
            rvLanguages.adapter = languageAdapter

            btnLanguageNext.onClick {
                openGuide(true)
            }
            // The text label reuses the button's click, so both paths end in openGuide(true).
            tvLanguageNext.onClick {
                binding.btnLanguageNext.callOnClick()
            }
        }

        // withResumed waits until the activity is resumed, and lifecycleScope cancels the job if
        // the activity is destroyed first, so the events are logged only for a visible screen.
        lifecycleScope.launch {
            delay(200)
            withResumed {
                EventLogger.track(this@GuideLanguageActivity, e_2.l("", ""), true)
                EventLogger.trackScreen(this@GuideLanguageActivity, e_2.l("", ""))
            }
        }
    }

    fun refreshLabels() {
        val isRtl = BmiUtils.isRtl(this)

        // In RTL the layout is mirrored and the button is flipped horizontally with scaleX set to
        // -1.
        if (isRtl) {
            binding.contentContainer.layoutDirection = View.LAYOUT_DIRECTION_RTL
            binding.btnLanguageNext.scaleX = -1.0f
        } else {
            binding.contentContainer.layoutDirection = View.LAYOUT_DIRECTION_LTR
            binding.btnLanguageNext.scaleX = 1.0f
        }
        // Both labels are looked up for AiChatStrings.currentLocale, so calling this again after
        // that locale changes updates them.
        binding.tvTitle.text = AppUtils.getLocalizedString(AiChatStrings.currentLocale, 2131951953, this)
        binding.tvLanguageNext.text = AppUtils.getLocalizedString(AiChatStrings.currentLocale, 2131952206, this)
    }

    override fun setStatusBar() {
        BmiUtils.transparentStatusBar(this)
        BmiUtils.applyStatusBarInset(binding.contentContainer, false)
    }

    /**
     * Logs an event, starts GuideActivity and finishes this screen, so back navigation does not
     * return to the picker.
     */
    fun openGuide(animate: Boolean) {
        EventLogger.track(this@GuideLanguageActivity, e_2.l("", ""), true)
        startActivity(Intent(this, GuideActivity::class.java))
        finish()
        // Only onResume passes false, which replaces the screen without a visible animation.
        if (!animate) {
            // Skip the transition animation
            overridePendingTransition(0, 0)
        }
        finish()
    }

    /**
     * Called through Log2 by the ad slot; it shows the ad only if one is ready and sets
     * AdSlotListener only when the ad is not shown full width. Exceptions are printed, so a failed
     * show leaves the screen running.
     */
    override fun onAdLoaded() {
        try {
            with(NativeCardAdSlot) {
                if (hasAd()) {
                    binding.nativeAdLoading.visibility = View.GONE
                    val fullWidth = AdFeatureSwitch.isEnabled()
                    show(this@GuideLanguageActivity, binding.nativeAdBanner, fullWidth)
                    if (!fullWidth) {
                        adListener = AdSlotListener(this@GuideLanguageActivity)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onAdLoadFailed() {
        // Hides the whole ad area, including the loading view, when no ad arrives.
        binding.nativeAdContainer.visibility = View.GONE
    }

    override fun onDestroy() {
        // Clearing the shared listener first stops the ad slot from calling back into this
        // destroyed activity.
        Log2.listener = null
        NativeCardAdSlot.destroy(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The flag is reset before redirecting so that later resumes do not open the guide again.
        if (pendingGuideRedirect) {
            pendingGuideRedirect = false
            openGuide(false)
        }
    }

    companion object
}
