/*
 * Shows a blood-sugar trends page with a chart area that can switch between two views, a
 * date-range picker, a record filter dialog and history rows built from BSRecord values. Data
 * comes from the activity-scoped BSViewModel: observeData collects readOnlyArticles into the
 * tracker card, and the bindViewData coroutines started in setupListeners fill the other parts.
 * Events named in getEventNames reach onEvent, which asks the view model to refresh, partly on the
 * IO dispatcher. Filter conditions are kept in the saved-state bundle and handed to the view model
 * in initData before the first refresh.
 */
package com.lib.bloodsugar.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import by.kirich1409.viewbindingdelegate.viewBinding
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.animation.AdManager
import app.animation.bindViewDataFilter
import app.animation.bindViewDataRecords
import app.animation.bindViewDataSummary
import bloodsugar.BsDataHelper
import bottomsheet.OptionsSheetAdapter
import click.ClickBinder
import com.google.android.material.datepicker.MaterialDatePicker
import app.bmi.util.BmiUtils
import sugarbinding.HistoryItemBinding
import app.bloodsugar.filter.BSFilterRecordDialog
import app.filter.AppSettings
import app.filter.FilterItemInfo
import app.filter.TextResourceIds
import app.glucose.clampGlucose
import app.glucose.getGlucoseStage
import app.glucose.getStageCode
import app.glucose.parseUserTags
import app.unit.GlucoseUnitText
import app.units.UnitMapper
import app.util.AppUtils
import androidx.core.text.HtmlCompat
import heartrate.heartratemonitor.bloodpressure.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import screen.ScreenHelper
import theme.ThemeHelper
import app.store.BSRecord
import app.ui.DateFormatUtils
import app.ui.DateRangeUtils
import app.bmi.util.ViewFinder as ViewUtils
import viewmodel.BSViewModel

class BSTrendsFragment : OptionsSheetAdapter() {
    companion object {
        /** Positions in the shown records of the second and third rows under the chart. */
        const val historySecondIndex = 1
        const val historyThirdIndex = 2
    }

    /**
     * Holds filter selections restored from the saved bundle. They are saved again in
     * onSaveInstanceState and passed to the view model in initData only when the list is
     * non-empty.
     */
    val filterConditions = ArrayList<Pair<String, List<FilterItemInfo>>>()
    val binding by viewBinding(TrackerViewBinder())
    /**
     * Scoped to the host activity, so the same instance outlives this fragment's view and is
     * shared with other fragments of that activity.
     */
    val viewModel by activityViewModels<BSViewModel>()

    /**
     * Fills one history row from a record: the clamped glucose value, the unit label, the time,
     * the stage code, the age-based detail and the stage label and colour. Tapping the row opens
     * BSResultActivity for this record with type 3.
     */
    fun bindRecordItem(record: BSRecord, binding: HistoryItemBinding) {

        binding.tvValue.setText(
            record.bloodSugar.clampGlucose().toString()
        )

        // AppSettings.glucoseUnit must be a valid index into UnitMapper.unitsFor(2), or indexing throws.
        binding.tvUnit.setText(
            GlucoseUnitText.labelRes(UnitMapper.unitsFor(2)[AppSettings.glucoseUnit])
        )
        binding.tvTime.setText(DateFormatUtils.formatTime(record.recordTime))
        binding.tvStageCode.setText(record.getStageCode())

        binding.tvDetail.setText(getString(2131951663, record.age.toString()))
        val glucoseStage = record.getGlucoseStage()

        binding.tvResult.setText(glucoseStage.getLabelRes())
        ViewUtils.applyColor(binding.ivResultType, glucoseStage.getColor(requireContext()))

        val userTags = record.parseUserTags()

        // With no tags the notes view is hidden. Otherwise each tag is shown as a '#tag ' entry.
        if (userTags.isEmpty()) {
            binding.tvNotes.visibility = View.GONE
        } else {
            binding.tvNotes.visibility = View.VISIBLE
            // For example, tags A and B give '#A #B ' in a left-to-right layout. In a
            // right-to-left layout each entry becomes '#&#8207;A '.
            val needOrder = BmiUtils.isRtl(requireContext())
            var htmlText = ""
            // U+200F right-to-left mark placed before each tag
            val extraTag = if (needOrder) "&#8207;" else ""
            userTags.forEach {
                val tagString = AppUtils.findLocalizedString(requireContext(), it, TextResourceIds.typeThreeIds)
                // htmlEncode escapes characters such as < and & in the localized tag, so fromHtml
                // shows them literally. The mark entity is added outside the escaping, so it still
                // turns into a character.
                htmlText += "#${extraTag}${TextUtils.htmlEncode(tagString)} "
            }
            binding.tvNotes.text = HtmlCompat.fromHtml(htmlText, HtmlCompat.FROM_HTML_MODE_LEGACY)
            // A TextView only scrolls a marquee while it is selected. This has an effect only if
            // the layout uses marquee ellipsizing.
            binding.tvNotes.isSelected = true
        }

        // The row is made visible here, after all of its fields are set.
        binding.vRoot.visibility = View.VISIBLE
        ClickBinder.onClick(binding.vRoot) {
            BSResultActivity.start(hostActivity(), record, type = 3)
        }

    }


    /** The page's view is there (jobs skip emissions that come while it is not). */
    fun canBindView(): Boolean = isAdded && view != null

    override fun getLayoutId(): Int {
        return R.layout.layout_bs_trends
    }

    /**
     * Each name listed here has a matching branch in onEvent, so a new event needs both.
     */
    override fun getEventNames(): Array<String> {
        return arrayOf(
            "bs_refresh_record",
            "BS_UNIT_CHANGE",
            "sync_data_success_refresh_record",
            "EDITTARGET_RANGENOTIFITY"
        )
    }

    override fun observeData() {
        // The collection runs in lifecycleScope, so it lasts until the fragment itself is
        // destroyed, not just its view. That is why the view check below is needed.
        lifecycleScope.launch {
            viewModel.readOnlyArticles.collect {
                // Emissions can arrive while the fragment is detached or its view is destroyed;
                // binding calls requireView(), which would throw then.
                if (canBindView()) {
                    bindItems(binding.llTrackerCommon, it)
                }
            }
        }
    }

    override fun setupListeners() {
        ThemeHelper.apply(hostActivity())
        ScreenHelper.setup(hostActivity())
        // Both add buttons open the result screen with a default record from BsDataHelper and type
        // 2. Existing rows in bindRecordItem use type 3.
        ClickBinder.onClick(binding.layoutAdd.llAdd) {
            BSResultActivity.start(hostActivity(), BsDataHelper.loadDefaultRecord(), type = 2)
        }
        ClickBinder.onClick(binding.llAdd) {
            BSResultActivity.start(hostActivity(), BsDataHelper.loadDefaultRecord(), type = 2)
        }
        ClickBinder.onClick(binding.llSwitchPuppet) {
            // The visibility of chartLayout is the toggle state. While it is shown, a click hides
            // it and shows chartPie; otherwise the reverse happens. The two labels are switched to
            // match.
            val isLineChart = binding.chartLayout.visibility == View.VISIBLE
            val lineChart = binding.chartPie
            val puppetChart = binding.chartLayout
            val chartTyle = binding.tvChartType
            val puppetView = binding.llSwitchPuppet

            if (isLineChart) {
                puppetView.findViewById<TextView>(R.id.tv_chart_puppet).setText(
                    getString(2131952149)
                )
                chartTyle.setText(getString(2131952149))
                puppetChart.visibility = View.GONE
                lineChart.visibility = View.VISIBLE
            } else {
                puppetView.findViewById<TextView>(R.id.tv_chart_puppet).setText(
                    getString(2131951994)
                )
                chartTyle.setText(getString(2131951680))
                puppetChart.visibility = View.VISIBLE
                lineChart.visibility = View.GONE
            }
        }
        ClickBinder.onClick(binding.llSwitch) {
            // This switch replays the puppet switch's click, so both buttons share one toggle
            // path.
            binding.llSwitchPuppet.callOnClick()
        }
        ClickBinder.onClick(binding.tvDateRange) {
            // Guarded by isAdded because requireActivity throws once the fragment is detached.
            if (isAdded) {
                val builder = MaterialDatePicker.Builder.dateRangePicker()
                // Preselects the view model's current range before the picker is built. The chosen
                // range comes back through DateRangeSelectionLambda.
                DateRangeUtils.applyUtcOffset(builder, viewModel.rangeStart, viewModel.rangeEnd)
                val materialDatePicker = builder.build()
                DateRangeUtils.setOnRangeSelected(materialDatePicker, DateRangeSelectionLambda(this@BSTrendsFragment))
                materialDatePicker.show(requireActivity().supportFragmentManager, "")
            }
        }
        ClickBinder.onClick(binding.llFilter) {
            // The dialog gets 0 as its count whenever displayCount exceeds the filtered list size.
            // For example, displayCount 5 with 3 records passes 0.
            BSFilterRecordDialog(
                hostActivity(),
                viewModel.filteredRecords,
                if (viewModel.displayCount > viewModel.filteredRecords.size) 0 else viewModel.displayCount,
                viewModel.filterConditionsFlow.value,
                FilterConditionsLambda(this@BSTrendsFragment)
            ).show()
        }
        setBottomMargins(
            binding.vHistoryF.vRoot,
            binding.vHistoryS.vRoot,
            binding.vHistoryT.vRoot,
            resources.getDimensionPixelOffset(R.dimen.dp_8)
        )
        ClickBinder.onClick(binding.llTrackerCommon.tvAction) {
            onDismissed()
        }
        // Each loader runs in its own coroutine, so one that suspends does not hold up the others.
        // All of them end with the fragment's lifecycle.
        lifecycleScope.launch { AdManager(this@BSTrendsFragment).invokeSuspend() }
        lifecycleScope.launch { bindViewDataRecords() }
        lifecycleScope.launch { bindViewDataSummary() }
        lifecycleScope.launch { bindViewDataFilter() }
    }


    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The bundle is non-null only when the fragment is recreated from saved state. An empty
        // saved list leaves filterConditions as it is.
        if (bundle != null) {
            val filterMap =
                bundle.getSerializable("filterConditions") as ArrayList<Pair<String, List<FilterItemInfo>>>
            if (filterMap.isNotEmpty()) {
                filterConditions.clear()
                filterConditions.addAll(filterMap)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The ArrayList is stored as a Serializable, so every Pair and FilterItemInfo in it must
        // be serializable for saving to succeed.
        outState.putSerializable("filterConditions", filterConditions)
    }


    override fun initializeFilterVisibility() {
        super.initializeFilterVisibility()
        // When selectedFlags[0] is false, the switch area is animated away. The callback writes
        // back the flag it receives and then updates the puppet switch's visibility.
        if (!selectedFlags[0]) {
            animateHide(
                binding.llSwitch,
                binding.llSwitchPuppet,
                binding.scrollView
            ) {
                selectedFlags[0] = it
                updateVisibility(binding.llSwitchPuppet)
            }
        }
    }


    override fun onEvent(eventName: String, vararg args: Any?) {
        super.onEvent(eventName, *args)
        when (eventName) {
            "bs_refresh_record" -> {
                // A non-null first argument goes to onDataChange. With no argument, or a null one,
                // a plain refresh() runs instead.
                if (args.isNotEmpty() && args[0] != null) {
                    viewModel.onDataChange(requireContext(), args[0]!!)
                } else {
                    viewModel.refresh()
                }
            }

            "BS_UNIT_CHANGE" -> {
                // Launched on Dispatchers.IO so the refresh work does not run on the main thread.
                lifecycleScope.launch(Dispatchers.IO) { viewModel.refresh(true) }
            }

            "sync_data_success_refresh_record" -> {
                lifecycleScope.launch(Dispatchers.IO) {
                    // resetState runs before refresh(true) in the same coroutine, so the refresh
                    // after a sync sees the reset state.
                    viewModel.resetState()
                    viewModel.refresh(true)
                }
            }

            "EDITTARGET_RANGENOTIFITY" -> {
                lifecycleScope.launch(Dispatchers.IO) { viewModel.refresh(true) }
            }
        }
    }

    override fun initData() {
        // Restored conditions are applied before refresh, so the first load already uses them.
        if (filterConditions.isNotEmpty())
            viewModel.changeFilterConditions(filterConditions)
        viewModel.refresh()
    }

}
