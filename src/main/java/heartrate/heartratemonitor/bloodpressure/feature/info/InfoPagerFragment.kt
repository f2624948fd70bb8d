/*
 * Hosts three InfoListFragment pages (heart rate, blood pressure, blood sugar) in a ViewPager2
 * linked to a TabLayout, and opens on the tab given as an argument. onCreate reads the starting
 * type. setupViews reuses or creates the child pages, makes the selected tab title bold, sets the
 * adapter and start page, and attaches a TabLayoutMediator that names tabs from tabTitles.
 * onDestroyView detaches that mediator, so setupViews must have run first. The order of fragments,
 * the order of tabTitles and the type-to-index mapping must all agree.
 */
package heartrate.heartratemonitor.bloodpressure.feature.info

import analytics.AnalyticsHub
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import by.kirich1409.viewbindingdelegate.viewBinding
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import base.BaseFragment
import click.ClickBinder
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.internal.e_2
import app.filter.AnalyticsEvents
import databinding.InfoPagerBinding
import heartrate.heartratemonitor.bloodpressure.R

class InfoPagerFragment : BaseFragment() {
    private var currentTabType: Int = AnalyticsEvents.HEART_RATE.type
    private val binding by viewBinding(InfoPagerBinding::bind)
    /**
     * Slot order is heart rate, blood pressure, blood sugar, and both the page count and the
     * offscreen limit come from its size.
     */
    private var fragments: Array<Fragment?> = arrayOfNulls(3)
    /**
     * Titles are looked up by page position, so this order must match fragments.
     */
    private val tabTitles = arrayOf(
        R.string.heart_rate,
        R.string.blood_pressure_record,
        R.string.blood_sugar
    )

    companion object {
        private val ARG_TAB_TYPE = e_2.l("", "")

        fun newInstance(tabType: Int) = InfoPagerFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_TAB_TYPE, tabType)
            }
        }
    }

    override fun getLayoutRes() = R.layout.fragment_info

    override fun onCreate() {
        arguments?.let {
            currentTabType = it.getInt(ARG_TAB_TYPE, AnalyticsEvents.HEART_RATE.type)
        }
    }

    /**
     * Only setupViews assigns it, so reading it earlier, as onDestroyView does, would throw.
     */
    private lateinit var tabLayoutMediator: TabLayoutMediator

    override fun setupViews() {
        // Verifies the app signature before building the pages
        val activity = requireActivity()
        security.SignatureChecker.check(activity)
        security.SignatureChecker.check(activity)

        // In this method the back button only posts a message through AnalyticsHub.
        ClickBinder.bindClick(binding.ivBack) {
            AnalyticsHub.instance.post(e_2.l("", ""), e_2.l("", ""))
        }

        // When the child manager already holds restored pages, they are reused so the array points
        // at the instances it manages.
        val existingFragments = childFragmentManager.fragments
        fragments = if (existingFragments.isNotEmpty()) {
            existingFragments.toTypedArray<Fragment?>()
        } else {
            arrayOf<Fragment?>(
                InfoListFragment.newInstance(AnalyticsEvents.HEART_RATE.type),
                InfoListFragment.newInstance(AnalyticsEvents.BLOOD_PRESSURE.type),
                InfoListFragment.newInstance(AnalyticsEvents.BLOOD_SUGAR.type)
            )
        }
        // The listener is registered before the mediator attaches, so it is in place when tabs are
        // created and selected.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab == null) return
                tab.text?.let {
                    val trimmed = it.toString().trim()
                    val spannable = SpannableString(trimmed)
                    // Example: " Heart rate " is trimmed to "Heart rate", and the bold span covers
                    // 0..10, the whole trimmed text.
                    spannable.setSpan(StyleSpan(Typeface.BOLD), 0, trimmed.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    tab.setText(spannable)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.text?.let {
                    val trimmed = it.toString().trim()
                    val spannable = SpannableString(trimmed)
                    // Puts a NORMAL span over the text in place of the bold one, so a deselected
                    // title goes back to regular weight.
                    spannable.setSpan(StyleSpan(Typeface.NORMAL), 0, trimmed.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    tab.setText(spannable)
                }

            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })



        binding.viewPager.apply {
            // Three pages give a limit of 2, so every page stays alive next to the visible one.
            offscreenPageLimit = fragments.size - 1

            adapter = object : FragmentStateAdapter(childFragmentManager, lifecycle) {
                override fun getItemCount(): Int = fragments.size

                override fun createFragment(position: Int): Fragment {
                    // getItemCount equals fragments.size, so position always falls inside the
                    // array.
                    return fragments[position]!!
                }
            }
            // Example: the blood sugar type maps to 2; heart rate and any unknown type map to 0.
            val currentTab = when (currentTabType) {
                AnalyticsEvents.BLOOD_PRESSURE.type ->  1
                AnalyticsEvents.BLOOD_SUGAR.type -> 2
                else -> 0
            }
            // Passing false jumps straight to the start page without a smooth-scroll animation.
            setCurrentItem(currentTab, false)
        }



        // Each tab's text is the string resource at the same position in tabTitles.
        tabLayoutMediator = TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.setText(getString(tabTitles[position]))
        }
        tabLayoutMediator.attach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching unhooks the mediator from the tab layout and pager, whose views are being torn
        // down.
        tabLayoutMediator.detach()
    }

}
