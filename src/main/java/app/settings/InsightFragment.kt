/*
 * Hosts a four-tab insights screen: a horizontal RecyclerView of tab chips above a container that
 * shows one lazily created child fragment per tab. Tab changes come from chip clicks, from
 * insightFlow on the activity-scoped view model, and from the restored index; all go through
 * selectTab, which updates the shared TabType flags, refreshes the chips, logs events and shows
 * the matching child. The selected index survives re-creation through the saved-instance bundle.
 */
package app.settings

import android.annotation.SuppressLint
import android.os.Bundle
import by.kirich1409.viewbindingdelegate.viewBinding
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.prefs.EventLogger
import base.BaseFragment
import binding.FragmentInsightBinding
import bottomsheet.TabBaseAdapter
import com.android.module.sound.BetterSoundsListFragment
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.internal.e_2
import com.selredor.framework.view.round.DJRoundTextView
import heartrate.heartratemonitor.bloodpressure.R
import app.insights.AllInsightsFragment
import app.insights.ArticlesSetFragment
import app.insights.InsightVM
import app.insights.RecipesListFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Log2
import fragments.ShowHideAction

class InsightFragment : BaseFragment() {
    companion object {
        /**
         * Bundle key for selectedTab, used both when saving and when restoring.
         */
        private val stateKey = e_2.l("", "")
    }

    /**
     * Scoped to the host activity, so other fragments of that activity share this instance and its
     * insightFlow.
     */
    internal val viewModel by activityViewModels<InsightVM>()

    val binding: FragmentInsightBinding by viewBinding { fragment: Fragment ->
        FragmentInsightBinding.bind(fragment.requireView())
    }

    /**
     * Order matches the when branches in selectTab: 0 overview, 1 trends, 2 sound, 3 report. The
     * adapter holds these same TabType objects, so flag changes made here show up after a refresh.
     */
    internal val tabs: ArrayList<TabType> by lazy {
        ArrayList<TabType>().apply {
            add(TabType(requireContext().getString(R.string.overview), true))
            add(TabType(requireContext().getString(R.string.trends), false))
            add(TabType(requireContext().getString(R.string.sound), false))
            add(TabType(requireContext().getString(R.string.report), false))
        }
    }


    /**
     * Each is created on first selection and kept for reuse, so each tab's child is added to the
     * container at most once per instance of this fragment.
     */
    private var overviewFragment: AllInsightsFragment? = null
    private var trendsFragment: ArticlesSetFragment? = null
    private var reportFragment: RecipesListFragment? = null
    private var soundFragment: BetterSoundsListFragment? = null

    private var selectedTab: Int = 0


    override fun getLayoutId(): Int = R.layout.fragment_home_insight

    /**
     * Shows the restored or default tab without logging a click event.
     */
    override fun initData() {
        selectTab(selectedTab, false)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on re-creation; a fresh start keeps tab 0.
        savedInstanceState?.let {
            selectedTab = it.getInt(stateKey, 0)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Screen-view events are logged only when the fragment becomes visible again, not when it
        // is hidden.
        if (hidden) {
            return
        }
        reportScreenView()
    }

    override fun observeFlows() {
        lifecycleScope.launch {

            // Each emitted index selects that tab without click logging; the selection runs on the
            // main thread because it touches views and fragment transactions.
            viewModel.insightFlow.collect { it ->
                launch(Dispatchers.Main, block = {
                    selectTab(it, false)
                })

            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(stateKey, selectedTab)
        super.onSaveInstanceState(outState)
    }

    override fun initViews() {
        initTabList()
    }


    private fun initTabList() {
        // ArrayList(tabs) copies the list but not the TabType items, so selectTab's flag changes
        // on tabs reach the adapter's rows.
        InsightTabAdapter(ArrayList(tabs)).apply {
            setOnItemClickListener { _, _, position ->
                selectTab(position, true)
            }
        }.also {
            binding.rvTab.adapter = it
        }
        LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false).also {
            binding.rvTab.layoutManager = it
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    private fun selectTab(tab: Int, logEventTabClick: Boolean) {
        selectedTab = tab
        tabs.forEachIndexed { index, subTabType ->
            subTabType.isSelected = index == tab
        }


        // A full rebind is needed because both the previously selected chip and the new one change
        // appearance.
        binding.rvTab.adapter?.notifyDataSetChanged()
        when (tab) {
            0 -> {
                if (overviewFragment == null) overviewFragment =
                    AllInsightsFragment()

                overviewFragment?.also {
                    // Only the overview tab skips logging when selected programmatically; the
                    // other three log on every selection.
                    if (logEventTabClick) {
                        logEvent(e_2.l("", ""))
                    }
                    showFragment(it)
                }
            }

            1 -> {
                if (trendsFragment == null)
                    trendsFragment = ArticlesSetFragment()
                trendsFragment?.also {
                    logEvent(e_2.l("", ""))
                    logEvent(e_2.l("", ""))
                    showFragment(it)
                }
            }

            2 -> {
                if (soundFragment == null)
                    soundFragment = BetterSoundsListFragment()

                soundFragment?.also {
                    logEvent(e_2.l("", ""))
                    logEvent(e_2.l("", ""))
                    showFragment(it)
                }
            }

            3 -> {
                if (reportFragment == null)
                    reportFragment = RecipesListFragment()

                reportFragment?.also {
                    logEvent(e_2.l("", ""))
                    logEvent(e_2.l("", ""))
                    showFragment(it)
                }
            }

        }

    }

    private fun reportScreenView() {
        EventLogger.logFirstIfNeeded(
            requireContext().applicationContext,
            e_2.l("", "")
        )
        logEvent(e_2.l("", ""))
    }

    /**
     * Any failure, including requireContext throwing when the fragment is detached, is logged
     * through Log2 instead of propagating.
     */
    private fun logEvent(event: String) {
        try {
            val applicationContext = requireContext().applicationContext
            EventLogger.logEventWithParams(applicationContext, event)
        } catch (throwable: Throwable) {
            Log2.logError(throwable)
        }
    }

    private fun showFragment(showFragment: BaseFragment) {
        // Adds the child to fragment_container only on its first showing; later selections reuse
        // the attached instance.
        if (!showFragment.isAdded) {
            childFragmentManager.beginTransaction().apply {
                add(R.id.fragment_container, showFragment, null)
                commit()
            }
        }
        // Queue the show/hide transaction on the delegate's child fragment manager
        val delegate = supportDelegate
        val transactionDelegate = delegate.transactionDelegate
        val fragmentManager = delegate.fragment.childFragmentManager
        transactionDelegate.enqueue(
            fragmentManager,
            ShowHideAction(transactionDelegate, fragmentManager, showFragment, null)
        )

    }

    /**
     * Renders each TabType as a rounded chip whose selected state, background colour and font
     * follow isSelected.
     */
    class InsightTabAdapter(
        originalList: ArrayList<TabType>
    ) : TabBaseAdapter<TabType>(
        R.layout.layout_insights_tab_item,
        originalList
    ) {

        override fun convert(holder: BaseViewHolder, item: TabType) {
            // Each block runs only when tv_title is found in the item view.
            holder.getViewOrNull<DJRoundTextView>(R.id.tv_title)?.also {
                it.isSelected = item.isSelected
                it.roundDelegate.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        (if (item.isSelected) {
                            R.color.color_insights_tab_selected
                        } else {
                            R.color.bg_card_common
                        })
                    )
                )
            }
            holder.getViewOrNull<AppCompatTextView>(R.id.tv_title)?.also {
                it.typeface = if (item.isSelected) {
                    ResourcesCompat.getFont(context, R.font.rubik_bold)
                } else {
                    ResourcesCompat.getFont(context, R.font.rubik_regular)
                }
                it.text = item.name
            }
            addClickableChild(holder, R.id.tv_title)

        }

    }

    /**
     * As a data class with a mutable flag, its equality and hash change when isSelected is
     * toggled.
     */
    data class TabType(
        val name: String,
        var isSelected: Boolean
    )

}
