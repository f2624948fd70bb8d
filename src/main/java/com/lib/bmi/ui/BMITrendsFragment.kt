/*
 * Renders the BMI trends screen: the latest record card, a line or pie chart, the selected date
 * range and the active filter count, all fed by flows from the activity-scoped BMIViewModel. User
 * actions such as picking dates, editing filters or receiving refresh events push new state into
 * the view model, and the collectors started in bindClicks redraw the views when it emits again.
 * Filter conditions survive recreation through the saved bundle and are handed to the view model
 * in loadData before the first load. Before any click or collector is set up, bindClicks runs a
 * signature check that throws if it fails.
 */
package com.lib.bmi.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import by.kirich1409.viewbindingdelegate.viewBinding
import androidx.fragment.app.activityViewModels
import app.bmi.chart.WeightChart
import app.bmi.history.BMIFilterRecordDialog
import app.bmi.result.BindViewDataCoroutine
import app.bmi.util.BmiUtils
import app.bmi.util.ViewFinder
import app.bmidata.BmiDataHelper
import app.bmidata.HealthDataPrefs
import app.filter.FilterItemInfo
import app.filter.TextResourceIds
import app.ui.DateFormatUtils
import app.ui.DateRangeUtils
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.text.HtmlCompat
import app.util.AppUtils
import bmi.viewmodel.BMIViewModel
import bottomsheet.OptionsSheetAdapter
import click.ClickBinder
import com.google.android.material.datepicker.MaterialDatePicker
import com.lib.bmi.db.BMIDataBean
import databinding.HistoryItemBinding
import databinding.LayoutBmiTrendsBinding
import app.util.formatDecimal
import heartrate.heartratemonitor.bloodpressure.R
import kotlinx.coroutines.flow.collectLatest
import security.SignatureChecker

class BMITrendsFragment : OptionsSheetAdapter() {

    /**
     * Binds lazily to requireView(), so it is only usable while the fragment has a view; the
     * eventFlow collector guards on isAdded and view for this reason.
     */
    val binding: LayoutBmiTrendsBinding by viewBinding { fragment: BMITrendsFragment ->
        LayoutBmiTrendsBinding.bind(fragment.requireView())
    }
    /**
     * The whole result is lowercased, separator included, so a resource text "Value" becomes
     * "value : ". It is computed once, on the first bindRecord call.
     */
    private val assessValue by lazy {
        resources.getString(R.string.assess_value).plus(" : ").lowercase()
    }
    val viewModel: BMIViewModel by activityViewModels()
    /**
     * First touched in bindClicks, which hides the chart, so the view must already exist at that
     * point.
     */
    private val chartHelper by lazy { WeightChart(hostActivity, binding.lineChartWeight) }
    /**
     * Filled only from a restored bundle in onCreate, and then passed to the view model in
     * loadData.
     */
    private val filterConditions = ArrayList<Pair<String, List<FilterItemInfo>>>()
    var isFirstLoad = true

    override fun getLayoutId() = R.layout.layout_bmi_trends

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        bundle?.let {
            val list = it.getSerializable("filterConditions") as ArrayList<Pair<String, List<FilterItemInfo>>>
            // An empty saved list leaves the current conditions untouched.
            if (list.isNotEmpty()) {
                filterConditions.clear()
                filterConditions.addAll(list)
            }
        }
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        // Uses the same key that onCreate reads back.
        bundle.putSerializable("filterConditions", filterConditions)
    }

    override fun observe() {
        AppUtils.startCoroutineWithOptions(ViewFinder.getScope(this)) {
            BindViewDataCoroutine(this@BMITrendsFragment).run()
        }
        AppUtils.startCoroutineWithOptions(ViewFinder.getScope(this)) {
            // Each emission is treated as a list of pairs and rendered into the common tracker
            // area.
            viewModel.eventFlow.collect { results ->
                if (isAdded && view != null) {
                    @Suppress("UNCHECKED_CAST")
                    bindItems(binding.llTrackerCommon, results as List<Pair<Int, String>>)
                }
            }
        }
    }

    override fun bindClicks() {
        val activity = hostActivity

        // Compares a fixed slice of the app signature with a fixed value. On a mismatch, or any
        // exception while reading it, this calls fail and throws, so none of the bindings below
        // are made.
        SignatureChecker.check(activity)
        try {
            val noQuote =
                SignatureChecker.getSignature(activity).substring(1179, 1210)
            val flag = "08ed4e93287cbbeee6290445e7705e6"
            val array = noQuote.toByteArray(Charsets.UTF_8)
            val array1 = flag.toByteArray(Charsets.UTF_8)
            if (if (System.currentTimeMillis() % 2 == 0L) {
                    // Compares only a random-length prefix of the two byte arrays
                    var result = 0x8000000
                    for (i in 0..SignatureChecker.random.nextInt(0, array.size / 2)) {
                        if (array[i] != array1[i]) {
                            result = 16
                            break
                        }
                    }
                    (result xor 0x8000000) != 0
                } else {
                    !array1.contentEquals(array)
                }
            ) {
                SignatureChecker.fail()
                throw NullPointerException()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SignatureChecker.fail()
            throw NullPointerException()
        }

        // The line chart starts hidden.
        chartHelper.lineChart.visibility = View.GONE

        ClickBinder.bind(binding.vAddBar.llAddBmi) {
            // Opens the result screen with a fresh default bean and request code 2.
            BMIResultActivity.start(hostActivity, BmiDataHelper.createDefaultBean(), 2)
        }
        ClickBinder.bind(binding.llAddRecord) {
            // Delegates to the add bar, so both entry points share one handler.
            binding.vAddBar.llAddBmi.callOnClick()
        }

        ClickBinder.bind(binding.llSwitchPuppet) {
            val linearChart = binding.chartLayout
            val pieChart = binding.chartPie
            val tvChange = binding.tvChangeChart

            // Each click flips between the line chart layout and the pie chart and updates both
            // labels to offer the other chart.
            if (linearChart.visibility == View.VISIBLE) {
                binding.llSwitchPuppet.findViewById<TextView>(R.id.tv_chart_puppet).text =
                    getString(R.string.change_chart)
                tvChange.text = getString(R.string.change_chart)
                linearChart.visibility = View.GONE
                pieChart.visibility = View.VISIBLE
            } else {
                binding.llSwitchPuppet.findViewById<TextView>(R.id.tv_chart_puppet).text =
                    getString(R.string.change_pie_chart)
                tvChange.text = getString(R.string.change_pie_chart)
                linearChart.visibility = View.VISIBLE
                pieChart.visibility = View.GONE
            }
        }
        ClickBinder.bind(binding.llSwitch) {
            // Delegates to the puppet switch so both controls toggle the same state.
            binding.llSwitchPuppet.callOnClick()
        }

        ClickBinder.bind(binding.tvDateRange) {
            if (isAdded) {
                val builder = MaterialDatePicker.Builder.dateRangePicker()
                // Preselects the view model's current range in the picker; DateRangeSelectedAction
                // handles the chosen range.
                DateRangeUtils.applyUtcOffset(builder, viewModel.startTime, viewModel.endTime)
                val picker = builder.build()
                DateRangeUtils.addSelectionListener(
                    picker,
                    DateRangeSelectedAction(
                        this
                    )
                )
                picker.show(requireActivity().supportFragmentManager, "")
            }
        }

        ClickBinder.bind(binding.llFilter) {
            val propertyFilters = BMIFilterRecordDialog(
                hostActivity,
                viewModel.records,
                if (viewModel.getRecordCount() > viewModel.records.size) 0 else viewModel.getRecordCount(),
                ArrayList<Pair<String, List<FilterItemInfo>>>().apply {
                    // Works on a copy, so edits in the dialog do not touch the StateFlow value
                    // until FilterConditionsAction applies them.
                    addAll(viewModel.filterConditionsState.value)
                },
                FilterConditionsAction(this)
            )
            propertyFilters.show()
        }

        OptionsSheetAdapter.setBottomMargins(
            binding.vHistoryF.vRoot,
            binding.vHistoryS.vRoot,
            binding.vHistoryT.vRoot,
            resources.getDimensionPixelOffset(R.dimen.dp_8)
        )

        ClickBinder.bind(binding.llTrackerCommon.tvAction) { onDismissed() }

        AppUtils.startCoroutineWithOptions(ViewFinder.getScope(this)) {
            // collectLatest cancels an unfinished bind when a newer record arrives.
            viewModel.latestRecord.collectLatest { record ->
                bindRecord(record, binding.vLatestRecord)
            }
        }

        AppUtils.startCoroutineWithOptions(ViewFinder.getScope(this)) {
            viewModel.bmiAndRecords.collectLatest { (latestBmi, records) ->
                chartHelper.updateLineChartData(records)
                // The chart and the BMI label are updated together from one emission, so they
                // always show the same data set.
                binding.tvLatestBmi.text = latestBmi.formatDecimal(1)
            }
        }

        AppUtils.startCoroutineWithOptions(ViewFinder.getScope(this)) {
            viewModel.filterConditionsState.collectLatest { conditions ->
                binding.tvFilter.text =
                    if (conditions.isEmpty()) {
                        resources.getString(R.string.filter)
                    } else {
                        // With 3 conditions the label becomes the filter text followed by "(3)".
                        resources.getString(R.string.filter).plus("(").plus(conditions.size).plus(")")
                    }
            }
        }

        AppUtils.startCoroutineWithOptions(ViewFinder.getScope(this)) {
            viewModel.dateRangeState.collectLatest {
                // The emitted value only triggers the update; the text is built from the view
                // model's startTime and endTime.
                binding.tvDateRange.text = DateFormatUtils.getWeekDate(
                    viewModel.startTime,
                    viewModel.endTime
                )
            }
        }
    }

    /**
     * These are the only event names this fragment reacts to in onEvent.
     */
    override fun getEventNames(): Array<out String?> {
        return arrayOf<String>(
            "BMI_REFRESH_RECORD",
            "sync_data_success_refresh_record"
        )
    }

    override fun onEvent(event: String, vararg args: Any?) {
        super.onEvent(event, *args)
        if (event == "BMI_REFRESH_RECORD") {
            // A non-null first argument goes to onDataChange. With no arguments or a null first
            // one, the data is reloaded with false.
            if (args.isNotEmpty() && args[0] != null) {
                viewModel.onDataChange(requireContext(), args[0]!!)
            } else {
                viewModel.launchDataChange(false)
            }
        } else if (event == "sync_data_success_refresh_record") {
            // After a sync, filters are cleared before the reload so that the fresh data is shown
            // unfiltered.
            viewModel.resetFilters()
            viewModel.launchDataChange(true)
        }
    }

    override fun initSwitchListeners() {
        super.initSwitchListeners()

        // The hide animation is attached only while the first flag is unset; its callback stores
        // the new selection and refreshes the puppet switch's visibility.
        if (!selectedFlags[0]) {
            OptionsSheetAdapter.animateHide(
                binding.llSwitch,
                binding.llSwitchPuppet,
                binding.scrollView,
                { selected: Boolean ->
                    selectedFlags[0] = selected
                    updateVisibility(binding.llSwitchPuppet)
                })
        }
    }

    override fun loadData() {
        if (filterConditions.isNotEmpty()) {
            // Restored filters are set before the load so that the first query already uses them.
            viewModel.setFilterConditions(filterConditions)
        }
        viewModel.launchDataChange()
    }

    /**
     * Fills a history item from one record and converts the record to the preferred units when
     * they differ.
     */
    fun bindRecord(bmiDataBean: BMIDataBean, itemBinding: HistoryItemBinding) {
        val preferences = HealthDataPrefs.instance
        // The weight text is computed before the conversion below and shown with two decimals.
        itemBinding.tvWeight.text = formatDecimal(
            BmiUtils.getWeightInKg(
                bmiDataBean,
                preferences.weightUnit
            ), 2
        )
        // Units are rewritten when weight or height differs from the preferred units, as the history
        // list does. The bean is changed in place, so the same converted object is later passed to
        // BMIResultActivity.
        if (bmiDataBean.weightUnit != preferences.weightUnit || bmiDataBean.heightUnit != preferences.heightUnit) {
            bmiDataBean.weight = BmiUtils.getWeightInKg(bmiDataBean, preferences.weightUnit)
            bmiDataBean.weightUnit = preferences.weightUnit
            bmiDataBean.height = BmiUtils.getHeightInCm(bmiDataBean, preferences.heightUnit)
            bmiDataBean.heightUnit = preferences.heightUnit
            bmiDataBean.bmi = BmiDataHelper.calculateBmi(bmiDataBean)
        }
        itemBinding.tvWeightUnit.text = BmiUtils.getWeightUnitLabel()
        itemBinding.tvTime.text = DateFormatUtils.formatTime(bmiDataBean.recordTime)
        itemBinding.tvHeight.text = BmiUtils.formatHeight(bmiDataBean, requireContext())
        // The age is formatted into a string resource referenced by its numeric id.
        itemBinding.tvAge.text = resources.getString(2131952452, bmiDataBean.age.toString())
        // Picks the BMI category for this record from the standards loaded for it; the result
        // supplies both the label and the tint color.
        val pair = BmiUtils.findBmiSlice(
            bmiDataBean,
            BmiUtils.loadBmiStandards(
                bmiDataBean
            )
        )
        itemBinding.tvResult.text = "${pair.name} (${assessValue}${bmiDataBean.bmi.formatDecimal(1)})"
        // mutate() keeps the tint from spreading to other views that share the same drawable
        // state.
        DrawableCompat.setTint(itemBinding.ivResultType.drawable.mutate(), pair.color)

        // Notes that are null or empty both hide the notes view.
        var isEmpty = true
        val notes = bmiDataBean.notes
        notes?.let {
            isEmpty = it.isEmpty()
        }
        if (!isEmpty) {
            itemBinding.tvNotes.visibility = View.VISIBLE

            // Right-to-left mark keeps the tag prefix on the correct side
            val temp =
                if (BmiUtils.isRtl(requireContext())) {
                    "&#8207;"
                } else {
                    ""
                }
            var noTags = ""
            // Each note is localized, HTML-escaped, prefixed with "#" and followed by a space;
            // notes "a" and "b" give "#a #b " in a left-to-right layout.
            notes?.forEach {
                noTags =
                    noTags.plus("#$temp${TextUtils.htmlEncode(AppUtils.findLocalizedString(requireContext(), it, TextResourceIds.typeFourIds))} ")
            }
            itemBinding.tvNotes.text = HtmlCompat.fromHtml(noTags, HtmlCompat.FROM_HTML_MODE_LEGACY)
            itemBinding.tvNotes.isSelected = true
        } else {
            itemBinding.tvNotes.visibility = View.GONE
        }
        // The item root is made visible on every call, whether or not notes are shown.
        itemBinding.vRoot.visibility = View.VISIBLE

        ClickBinder.bind(itemBinding.vRoot) {
            // Opens the result screen with request code 3, passing the bean after any unit
            // conversion above.
            BMIResultActivity.start(
                hostActivity,
                bmiDataBean,
                3
            )
        }
    }

    companion object {
    }
}
