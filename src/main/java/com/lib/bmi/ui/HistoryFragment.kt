/*
 * Shows the BMI history list, with all state held in a BMIViewModel shared through the host
 * activity. Bus events, the date-range picker and the filter dialog each update that view model
 * and then start a reload through launchDataChange. Tapping the add button or a list item opens
 * BMIResultActivity. initViews binds the clicks and the RecyclerView and then starts two
 * coroutines that receive the fragment itself. A native banner is loaded in onResume only while
 * pageState is "data_show", and it is destroyed in onDestroyView.
 */
package com.lib.bmi.ui

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.NativeBannerAd
import base.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import click.ClickBinder
import com.google.android.material.datepicker.MaterialDatePicker
import com.lib.bmi.databinding.LayoutBmiHistoryBinding
import app.bmidata.BmiDataHelper
import heartrate.heartratemonitor.bloodpressure.R
import app.ui.DateRangeUtils
import app.ui.UiHelper
import app.bmi.history.BMIFilterRecordDialog
import app.bmi.history.HistoryAdapter
import analytics.AnalyticsHub
import kotlinx.coroutines.launch
import adevents.AdEventListener
import app.bmi.result.BmiHistoryListCoroutine
import app.bmi.result.BmiHistoryLoadCoroutine
import kotlinx.coroutines.Dispatchers
import screen.ScreenHelper
import theme.ThemeHelper
import bmi.viewmodel.BMIViewModel
import bmi.viewmodel.CsvExporter

class HistoryFragment : BaseFragment() {

    companion object

    /**
     * All three lambdas use the host activity, so every fragment of the same activity gets one
     * instance, with its date range and filter conditions, and that instance outlives this
     * fragment's view.
     */
    val viewModel: BMIViewModel by createViewModelLazy(
        BMIViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelCreationExtras },
        { requireActivity().defaultViewModelProviderFactory }
    )

    /**
     * Binds from requireView, so it is usable only between view creation and view destruction.
     * Outside that window, requireView throws.
     */
    val binding by viewBinding { fragment: Fragment ->
        LayoutBmiHistoryBinding.bind(fragment.requireView())
    }
    /**
     * Created once per fragment object and kept across view recreation. Both the RecyclerView and
     * the banner callback use it.
     */
    val adapter by lazy { HistoryAdapter() }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the load in onResume. The banner is released whenever the view goes away.
        NativeBannerAd.instance.destroy(hostActivity())
    }

    override fun getSubscribedEvents(): Array<String> {
        // Only these two names reach onEvent. The when ignores any other name.
        return arrayOf("BMI_UNIT_CHANGE", "BMI_REFRESH_RECORD")
    }

    override fun onEvent(
        event: String,
        vararg args: Any?) {
        when (event) {
            "BMI_UNIT_CHANGE" -> {
                // A unit change reloads with launchDataChange's default argument, unlike the
                // refresh path below, which passes false.
                viewModel.launchDataChange()
            }

            "BMI_REFRESH_RECORD" -> {
                // A non-null first argument goes to onDataChange; an absent or null one falls back
                // to launchDataChange(false).
                if (args.isNotEmpty() && args[0] != null) {
                    viewModel.onDataChange(requireContext(), args[0]!!)
                } else {
                    viewModel.launchDataChange(false)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The banner is only requested while records are shown; a later load refreshes the list
        // only when the fragment is still added.
        if (viewModel.pageState.value == "data_show") {
            NativeBannerAd.instance.apply {
                adListener = object : AdEventListener {
                    override fun onAdLoaded(context: Context?) {
                        UiHelper.log("RecordNativeBannerAd onAdLoaded")
                        if (isAdded) {
                            adapter.notifyDataSetChanged()
                        }
                    }
                }
                load(hostActivity())
            }
        }
    }

    override fun initViews() {
        val activity = hostActivity()
        ThemeHelper.apply(activity)
        ScreenHelper.setup(activity)
        ClickBinder.bind(binding.ivBack) {
            AnalyticsHub.instance.post(
                "fragment_call_back",
                "fragment_call_back_History")
        }
        ClickBinder.bind(binding.tvExport) {
            // Runs on the IO dispatcher inside the activity-scoped viewModelScope, so the export
            // is not cancelled when this fragment's lifecycle ends.
            viewModel.viewModelScope.launch(Dispatchers.IO) { CsvExporter(hostActivity(), viewModel).export() }
        }
        ClickBinder.bind(binding.tvSelectData) {
            // Guards against the date picker opening after detach, when requireActivity would
            // throw.
            if (isAdded) {
                MaterialDatePicker.Builder.dateRangePicker().apply {
                    // Preselects the current range from the view model's startTime and endTime.
                    DateRangeUtils.applyUtcOffset(
                        this,
                        viewModel.startTime,
                        viewModel.endTime)
                }.build().apply {
                    // The chosen range reaches DateRangeSelected, which stores it and reloads.
                    DateRangeUtils.addSelectionListener(this,
                        DateRangeSelected(this@HistoryFragment))
                }.show(requireActivity().supportFragmentManager, "")
            }
        }
        ClickBinder.bind(binding.llFilter) {
            // The count argument is 0 when the total count exceeds the loaded records and is the
            // total otherwise. For example, 50 records against 20 loaded gives 0, and 20 against
            // 20 gives 20. The conditions are copied, so the dialog does not edit the live state
            // list.
            BMIFilterRecordDialog(hostActivity(), viewModel.records,
                if (viewModel.getRecordCount() > viewModel.records.size) 0 else viewModel.getRecordCount(),
                ArrayList(viewModel.filterConditionsState.value),
                FilterConditionsChanged(this@HistoryFragment)).show()
        }
        ClickBinder.bind(binding.vNoHistoryData.llAdd) {
            // Opens the result screen for a fresh default bean with code 2. Item taps below pass
            // the tapped bean with code 3.
            BMIResultActivity.start(hostActivity(),
                BmiDataHelper.createDefaultBean(), 2)
        }
        // Items whose bean is null ignore the tap.
        adapter.setOnItemClickListener { _, _, i -> adapter.data[i].bean?.let { BMIResultActivity.start(hostActivity(), it, 3) } }
        binding.rv.apply {
            layoutManager = LinearLayoutManager(hostActivity(), RecyclerView.VERTICAL, false)
            adapter = this@HistoryFragment.adapter
        }
        // Background jobs bound to the fragment's lifecycle scope
        lifecycleScope.launch { BmiHistoryLoadCoroutine(this@HistoryFragment).run() }
        lifecycleScope.launch { BmiHistoryListCoroutine(this@HistoryFragment).run() }
    }

    override fun getLayoutId() = R.layout.layout_bmi_history

    /**
     * Triggers the first load with launchDataChange's default argument.
     */
    override fun loadData() {
        viewModel.launchDataChange()
    }
}
