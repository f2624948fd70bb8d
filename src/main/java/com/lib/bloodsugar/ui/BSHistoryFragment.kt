/*
 * Shows the list of saved blood sugar records and lets the user export them, pick a date range or
 * filter them, with all data held in a BSViewModel shared with the host activity. initView wires
 * the clicks to view-model calls, attaches HistoryAdapter to the RecyclerView and starts two
 * coroutines that bind the fragment's data. Both the named events from BaseFragment and
 * onDataRefresh end in vm.refresh, so a change to a record, range or unit reloads the list. A
 * native banner ad loads on resume when the state is data_show and is destroyed with the view.
 */
package com.lib.bloodsugar.ui

import android.content.Context
import by.kirich1409.viewbindingdelegate.viewBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.datepicker.MaterialDatePicker
import com.lib.booldsuger.databinding.LayoutBsHistoryBinding
import heartrate.heartratemonitor.bloodpressure.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import adapter.HistoryAdapter
import ads.NativeBannerAd
import base.BaseFragment
import bloodsugar.BsDataHelper
import click.ClickBinder
import app.bloodsugar.filter.BSFilterRecordDialog
import app.ui.DateRangeUtils
import app.ui.UiHelper
import analytics.AnalyticsHub
import adevents.AdEventListener
import app.animation.BSHistoryBindDataCoroutine
import app.animation.BSHistoryRecordsCoroutine
import screen.ScreenHelper
import theme.ThemeHelper
import viewmodel.BSViewModel

class BSHistoryFragment : BaseFragment() {

    /**
     * Binds to the already inflated view through requireView(), so it can only be read while the
     * fragment has a view.
     */
    val binding by viewBinding { fragment: Fragment ->
        LayoutBsHistoryBinding.bind(fragment.requireView())
    }

    // Shared with the hosting activity
    val vm: BSViewModel by activityViewModels()

    override fun getLayoutId() = R.layout.layout_bs_history

    override fun onDestroyView() {
        super.onDestroyView()
        // The ad is released together with the view, and onResume loads it again when there is
        // data to show.
        NativeBannerAd.instance.destroy(hostActivity)
    }

    /**
     * Lazy, so a single adapter instance is reused, and the ad listener redraws that same
     * instance.
     */
    internal val adapter by lazy { HistoryAdapter() }

    /**
     * Only these three event names reach onEvent below.
     */
    override fun getEventNames(): Array<String> {
        return arrayOf("bs_refresh_record", "EDITTARGET_RANGENOTIFITY", "BS_UNIT_CHANGE")
    }

    override fun onEvent(event: String, vararg args: Any?) {
        super.onEvent(event, *args)
        when (event) {
            "bs_refresh_record" -> {
                // A non-null first argument goes to onDataChange as the changed item, while a
                // missing or null argument falls back to a plain refresh.
                if (args.isNotEmpty() && args[0] != null) {
                    vm.onDataChange(requireContext(), args[0]!!)
                } else {
                    vm.refresh()
                }
            }
            "EDITTARGET_RANGENOTIFITY", "BS_UNIT_CHANGE" -> {
                // Target range and unit changes run refresh(true) on the IO dispatcher rather than
                // on the main thread.
                lifecycleScope.launch(Dispatchers.IO) {
                    vm.refresh(true)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The ad loads only when the list has data, and the listener is replaced on every resume.
        if (vm.state.value == "data_show") {
            NativeBannerAd.instance.adListener = object : AdEventListener {
                override fun onAdLoaded(context: Context) {
                    UiHelper.log("RecordNativeBannerAd onAdLoaded")
                    // The isAdded check skips the redraw when the ad finishes after the fragment
                    // has been detached.
                    if (isAdded) adapter.notifyDataSetChanged()
                }
            }
            NativeBannerAd.instance.load(hostActivity)
        }
    }

    override fun initView() {
        val actv = hostActivity
        ThemeHelper.apply(actv); ScreenHelper.setup(actv)

        ClickBinder.bind(binding.ivBack) { AnalyticsHub.instance.post("fragment_call_back", "fragment_call_back_History") }
        ClickBinder.bind(binding.tvExport) {
            val actv2 = hostActivity
            vm.exportCSV(actv2)
        }
        ClickBinder.bind(binding.tvSelectData) {
            if (!isAdded) return@bind
            // DateRangeUtils bounds the picker by the earliest and latest record times from the
            // view model.
            val picker = MaterialDatePicker.Builder.dateRangePicker().also {
                DateRangeUtils.applyUtcOffset(it, vm.getMinTime(), vm.getMaxTime())
            }.build()
            // The range is stored before the refresh, so the reload already uses the new dates.
            DateRangeUtils.addSelectionListener(picker) { start, end ->
                vm.changeDateRange(start, end)
                vm.refresh()
            }
            picker.show(requireActivity().supportFragmentManager, "")
        }
        ClickBinder.bind(binding.llFilter) {
            BSFilterRecordDialog(
                hostActivity,
                vm.filteredRecords,
                if (vm.displayCount > vm.filteredRecords.size) 0 else vm.displayCount,
                vm.filterConditionsFlow.value,
                { _, filterConditions ->
                    vm.changeFilterConditions(filterConditions)
                    // Only the filter conditions from the callback are used, and they are applied
                    // before the refresh.
                    vm.refresh(false)
                }
            ).show()
        }
        ClickBinder.bind(binding.vNoHistoryData.root) {
            // Tapping the empty placeholder opens the result screen with a default record and mode
            // 2. List items use mode 3.
            BSResultActivity.start(hostActivity, BsDataHelper.loadDefaultRecord(), 2)
        }

        adapter.onItemClick = { record -> BSResultActivity.start(hostActivity, record, 3) }
        binding.rv.layoutManager = LinearLayoutManager(hostActivity, RecyclerView.VERTICAL, false)
        binding.rv.adapter = adapter

        // Both coroutines run in lifecycleScope, so they are cancelled when the fragment's
        // lifecycle ends.
        lifecycleScope.launch { BSHistoryBindDataCoroutine(this@BSHistoryFragment).run() }
        lifecycleScope.launch { BSHistoryRecordsCoroutine(this@BSHistoryFragment).run() }
    }

    override fun onDataRefresh() {
        vm.refresh()
    }

    companion object
}
