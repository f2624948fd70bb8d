/*
 * Shows a blood-pressure history screen on an OptionsSheetAdapter base. bindActions wires the
 * date-range picker, the filter dialog, the expand and collapse panels and the add buttons.
 * observeViewModel starts one coroutine per BPRecordViewModel flow and hands each flow to a
 * collector built with this fragment, which then updates the views. initData and onEvent both ask
 * the activity-scoped view model to reload records. bindRecord fills one history row, and
 * pendingRecords is written to the saved state under stateKey.
 */
package app.bloodpressure.history

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import by.kirich1409.viewbindingdelegate.viewBinding
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import bindings.HistoryItemBinding
import bindings.TrackerBinding
import bloodpressure.filter.BPFilterRecordDialog
import bottomsheet.OptionsSheetAdapter
import bloodpressure.data.BPDataHelper
import bloodpressure.data.FilterItem
import bloodpressure.data.BloodPressureLevel
import bloodpressure.data.RecordMode
import click.onClick as bindClick
import com.google.android.material.datepicker.MaterialDatePicker
import app.bmi.util.BmiUtils
import app.ui.DateFormatUtils
import app.ui.MarkdownFormatter
import androidx.core.text.HtmlCompat
import com.google.gson.internal.e_2
import com.lib.bloodpressure.db.BloodPressureInfo
import com.lib.bloodpressure.feature.result.BPResultActivity
import display.DisplayHelper
import heartrate.heartratemonitor.bloodpressure.R
import kotlinx.coroutines.launch
import app.bloodpressure.format.translateNotes
import screen.ScreenHelper
import java.util.TimeZone
import bloodpressure.record.BPRecordViewModel

class BPTrendsFragment : OptionsSheetAdapter() {

    /**
     * Built lazily from requireView(), so it may only be read while the fragment has a view.
     */
    val binding: TrackerBinding by viewBinding { fragment: BPTrendsFragment -> TrackerBinding.bind(fragment.requireView()) }
    /**
     * Scoped to the host activity, so every fragment in that activity shares this instance.
     */
    val viewModel: BPRecordViewModel by activityViewModels()
    var records: List<BloodPressureInfo> = emptyList()
    /**
     * Starts at -1 and is passed unchanged to the filter dialog together with records.
     */
    var selectedIndex = -1
    /**
     * Label and filter-item pairs that are saved in onSaveInstanceState and pushed to the view
     * model in initData.
     */
    val pendingRecords: ArrayList<Pair<String, List<FilterItem>>> = ArrayList()

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // putSerializable needs a Serializable value, so this stays a concrete ArrayList.
        outState.putSerializable(stateKey, pendingRecords)
    }

    override fun getHandledEvents(): Array<String> = arrayOf(
        e_2.l("", ""),
        e_2.l("", "")
    )

    /**
     * For the first event, a non-null first argument goes to onDataChange, and anything else
     * triggers a full reload. The second event resets the view model before reloading it.
     */
    override fun onEvent(name: String, vararg args: Any?) {
        super.onEvent(name, *args)
        when (name) {
            e_2.l("", "") -> {
                if (args.isNotEmpty() && args[0] != null) {
                    val str = requireContext()
                    viewModel.onDataChange(str, args[0]!!)
                } else {
                    viewModel.reloadRecords(requireContext())
                }
            }
            e_2.l("", "") -> {
                viewModel.reset()
                val str = requireContext()
                viewModel.reloadRecords(str)
            }
        }
    }

    override fun setupLayout() {
        super.setupLayout()
        // Animates only while the first flag is false. The callback stores the new expanded state,
        // so a later setupLayout call skips the animation.
        if (!selectedFlags[0]) {
            OptionsSheetAdapter.animateHide(binding.llExpand, binding.llCollapse, binding.scrollView) { expanded: Boolean ->
                selectedFlags[0] = expanded
                updateVisibility(binding.llCollapse)
            }
        }
    }

    override fun initData() {
        // Non-empty pending filters reach the view model before the reload request is made.
        if (pendingRecords.isNotEmpty()) viewModel.setFilteredList(pendingRecords)
        val str = requireContext()
        viewModel.reloadRecords(str)
    }

    override fun bindActions() {
        val activity = hostActivity()
        DisplayHelper.prepare(activity)
        ScreenHelper.prepare(activity)
        val b = binding
        b.tvDateRange.bindClick {
            // The isAdded check keeps requireActivity from throwing once the fragment has been
            // detached.
            if (isAdded) {
                val builder = MaterialDatePicker.Builder.dateRangePicker()
                // The picker treats its selection as UTC milliseconds, so each bound is shifted by
                // the default zone's offset at that instant. At UTC+2 that adds 7,200,000 ms.
                builder.setSelection(androidx.core.util.Pair(viewModel.rangeStart() + TimeZone.getDefault().getOffset(viewModel.rangeStart()), viewModel.rangeEnd() + TimeZone.getDefault().getOffset(viewModel.rangeEnd())))
                val picker = builder.build()
                picker.addOnPositiveButtonClickListener { DateRangeListener(this@BPTrendsFragment, picker).invoke(it.first, it.second) }
                picker.show(requireActivity().supportFragmentManager, "")
            }
        }
        b.llFilter.bindClick {
            val value = viewModel.filteredList.value
            // The dialog receives the current records, selectedIndex and the latest filtered list,
            // and its result comes back through the callback.
            BPFilterRecordDialog(hostActivity(), records, selectedIndex, value) { r, g -> ChartDataListener(this@BPTrendsFragment).invoke(r, g) }.show()
        }
        b.llExpand.bindClick { b.llExpand.toggleBottomCollapse(b.llCollapse, b.scrollView, b, this@BPTrendsFragment) }
        b.llCollapse.bindClick { b.llCollapse.toggleViewCollapse(b, swapCollapse = true) }
        b.layoutEmpty.llAdd.bindClick {
            val activity = hostActivity()
            val newRecord = BPDataHelper.newRecord()
            BPResultActivity.start(activity, newRecord, RecordMode.ADD.value)
        }
        b.layoutEmpty.tvTitle.text = getString(2131951651)
        b.layoutEmpty.tvDesc.text = getString(2131952217)
        b.clearFiltersBtn.bindClick {
            val activity2 = hostActivity()
            BPResultActivity.start(activity2, BPDataHelper.newRecord(), RecordMode.ADD.value)
        }
        // Gives the three preview rows the same dp_8 bottom margin.
        OptionsSheetAdapter.setBottomMargins(
            b.recordFirst.clItem,
            b.recordSecond.clItem,
            b.recordThird.clItem,
            resources.getDimensionPixelOffset(R.dimen.dp_8)
        )
        b.layoutTip.tvAction.bindClick { onDismissed() }
    }

    override fun observeViewModel() {
        // Each collect suspends for as long as its flow runs, so each flow needs its own
        // coroutine. lifecycleScope cancels all of them when the fragment is destroyed.
        lifecycleScope.launch {
            viewModel.recordList.collect(ListCollector(this@BPTrendsFragment))
        }
        lifecycleScope.launch {
            viewModel.loading.collect(ScrollLockCollector(this@BPTrendsFragment))
        }
        lifecycleScope.launch {
            viewModel.dataFlow.collect(RangeTextCollector(this@BPTrendsFragment))
        }
        lifecycleScope.launch {
            viewModel.exportFlow.collect(ChartUpdateCollector(this@BPTrendsFragment))
        }
        lifecycleScope.launch {
            viewModel.filteredList.collect(GroupListCollector(this@BPTrendsFragment))
        }
        lifecycleScope.launch {
            viewModel.updateFlow.collect(ChartDataCollector(this@BPTrendsFragment))
        }
    }

    /**
     * Fills one history row from a record and opens the edit screen when the row is clicked.
     */
    fun bindRecord(r: BloodPressureInfo, b: HistoryItemBinding) {
        b.tvSystolic.text = r.systolic.toString()
        b.tvDiastolic.text = r.diastolic.toString()
        b.tvPulse.text = r.pulse.toString()
        b.tvTime.text = DateFormatUtils.formatTime(r.recordTime)
        // The same level colour drives the side strip and the icon tint.
        val ss = BloodPressureLevel.of(r.systolic, r.diastolic)
        b.viewLevelColor.setBackgroundColor(ss.getColor(requireContext()))
        b.tvLevel.setText(ss.getTitleRes())
        MarkdownFormatter.tintImage(b.ivLevel, ss.getColor(requireContext()))
        if (r.notes.isNullOrEmpty()) {
            b.tvNotes.visibility = View.GONE
        } else {
            b.tvNotes.visibility = View.VISIBLE
            // The prefix is added only when the layout runs right to left.
            val prefix = if (BmiUtils.isRtl(hostActivity())) e_2.l("", "") else ""
            var strTranslate = ""
            // Every note item is HTML-encoded before fromHtml runs, so a note "a<b" becomes
            // "#a&lt;b " and displays as "#a<b".
            r.translateNotes().forEach { item ->
                strTranslate = strTranslate + "#" + prefix + TextUtils.htmlEncode(item) + " "
            }
            b.tvNotes.text = HtmlCompat.fromHtml(strTranslate, HtmlCompat.FROM_HTML_MODE_LEGACY)
            b.tvNotes.isSelected = true
        }
        // The row is shown only after all its fields have been set.
        b.clItem.visibility = View.VISIBLE
        b.clItem.bindClick {
            val activity = hostActivity()
            BPResultActivity.start(activity, r, RecordMode.EDIT.value)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_bp_trends

    companion object {
        /**
         * JvmField exposes the key as a plain static field instead of through a getter.
         */
        @JvmField
        val stateKey: String = e_2.l("", "")
    }
}
