/*
 * Shows one category of info entries in a two-column grid and logs an analytics event the first
 * time each entry is seen. The category type is stored in the arguments by newInstance and read in
 * onCreate. setupViews then uses it to pick which InfoRecipes key list feeds the adapter. A
 * VisibleItemScrollListener reports visible adapter positions, and its callback skips positions
 * whose item is already in the shared TextResourceIds.cache. onResume asks the tracker for another
 * visibility pass.
 */
package heartrate.heartratemonitor.bloodpressure.feature.info

import android.os.Bundle
import by.kirich1409.viewbindingdelegate.viewBinding
import androidx.recyclerview.widget.GridLayoutManager
import base.BaseFragment
import com.google.gson.internal.e_2
import app.filter.AnalyticsEvents
import app.filter.TextResourceIds
import databinding.InfoListBinding
import heartrate.heartratemonitor.bloodpressure.R
import app.recipeinfo.InfoListAdapter
import app.recipeinfo.InfoRecipes
import app.prefs.EventLogger
import app.prefs.VisibleItemScrollListener

class InfoListFragment : BaseFragment() {
    private val binding by viewBinding(InfoListBinding::bind)
    /**
     * Heart rate is the default when no arguments were set.
     */
    private var currentTabType: Int = AnalyticsEvents.HEART_RATE.type
    /**
     * Stays null until setupViews builds it, so the safe call in onResume does nothing before
     * then.
     */
    private var exposureTracker: VisibleItemScrollListener?=null


    companion object {
        private val ARG_LIST_TYPE = e_2.l("", "")

        fun newInstance(type: Int) = InfoListFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_LIST_TYPE, type)
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_info_list
    }

    override fun onPause() {
        super.onPause()

    }
    override fun onResume() {
        super.onResume()
        // Runs a visibility pass without waiting for a scroll, so entries already on screen when
        // the fragment resumes can be reported.
        exposureTracker?.checkVisibleItems()
    }

    override fun onCreate() {
        arguments?.let {
            // Falls back to heart rate when the key is missing from the bundle.
            currentTabType = it.getInt(ARG_LIST_TYPE, AnalyticsEvents.HEART_RATE.type)
        }
    }

    override fun setupViews() {
        // Verifies the app signature before building the list
        val activity = requireActivity()
        security.SignatureChecker.check(activity)
        security.SignatureChecker.check(activity)

        val rvList = binding.recyclerView
        val adapter = InfoListAdapter(currentTabType)
        rvList.layoutManager = GridLayoutManager(requireActivity(), 2, GridLayoutManager.VERTICAL, false)
        // A type matching none of the three branches gives the adapter no data, so the grid stays
        // empty.
        when (currentTabType) {
            AnalyticsEvents.HEART_RATE.type -> adapter.setData(InfoRecipes.hrKeys.toMutableList())
            AnalyticsEvents.BLOOD_PRESSURE.type -> {
                adapter.setData(InfoRecipes.bpKeys.toMutableList())
            }
            AnalyticsEvents.BLOOD_SUGAR.type -> {
                adapter.setData(InfoRecipes.bsKeys.toMutableList())
            }
        }
        // A click opens the detail screen with this tab's type and the clicked item.
        adapter.onItemClick = { item ->
            InfoDetailActivity.start(requireActivity(), currentTabType, item)
        }
        rvList.adapter = adapter
        exposureTracker = VisibleItemScrollListener(rvList) { adapterPos ->
            val trackEvent = adapter.items[adapterPos]
            // The cache belongs to TextResourceIds, not to this fragment, so items logged earlier
            // are skipped even after the fragment is recreated.
            if (TextResourceIds.cache.contains(trackEvent)) return@VisibleItemScrollListener
            TextResourceIds.cache.add(trackEvent)
            // The event parameter is "info" joined with the position formatted together with the
            // tab type.
            EventLogger.logEvent(requireActivity(), e_2.l("", ""), false,
                "info" + InfoRecipes.formatNumber(adapterPos, currentTabType),
                EventLogger.baseParam(),
                EventLogger.contextParam(requireActivity())
            )
        }
    }
}
