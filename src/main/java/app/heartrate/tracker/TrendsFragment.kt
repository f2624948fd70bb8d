/*
 * Shows the heart-rate trends page: a list of measurement records with date-range and tag filters,
 * driven by a HeartRateRecordViewModel shared with the host activity. initData asks the view model
 * to load records, and observe collects its flows into collector objects that update this
 * fragment. initView wires the clicks that open the date picker, the filter dialog and the other
 * panels. The chosen filter lists are kept in pendingItems so they survive recreation: they are
 * saved in onSaveInstanceState, restored in onCreate, then handed back to the view model in
 * initData before records load.
 */
package app.heartrate.tracker

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import by.kirich1409.viewbindingdelegate.viewBinding
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.bmi.util.ViewFinder
import app.heartrate.model.FilterItemInfo
import app.heartrate.model.MeasureSession
import app.prefs.NavBarHelper
import app.ui.DateFormatUtils
import app.ui.DateRangeUtils
import bottomsheet.OptionsSheetAdapter
import click.clickWithDebounce
import com.google.android.material.datepicker.MaterialDatePicker
import app.bmi.util.BmiUtils
import heartrate.history.AddPopupAnimatorListener
import heartrate.history.PopupDismissAnimator
import com.google.gson.internal.e_2
import com.lib.heartrate.db.HeartRateInfo
import com.lib.heartrate.feature.measure.result.HRResultActivity
import heartrate.feature.HeartRateRecordViewModel
import heartrate.heartratemonitor.bloodpressure.R
import kotlinx.coroutines.launch
import extensions.getCategory
import extensions.getInterval
import extensions.getTags
import security.SignatureChecker
import androidx.core.text.toSpanned
import ui.filter.FilterRecordDialog
import app.heartrate.binding.HistoryItemBinding
import app.heartrate.binding.TrackerBinding
import java.util.Arrays

class TrendsFragment : OptionsSheetAdapter() {

    val binding: TrackerBinding by viewBinding(TrackerBinder())
    val viewModel: HeartRateRecordViewModel by activityViewModels()

    /**
     * Latest record list kept by this fragment; it is passed as-is to the filter dialog together
     * with selectedIndex.
     */
    var records: List<HeartRateInfo> = emptyList()
    var selectedIndex = -1
    /**
     * Filter selections as label and item-list pairs; only used to carry the selection across a
     * saved-state round trip.
     */
    val pendingItems = ArrayList<Pair<String, List<FilterItemInfo>>>()

    override fun getLayoutId(): Int = R.layout.fragment_hr_trends

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            @Suppress("UNCHECKED_CAST")
            val items = savedInstanceState.getSerializable(KEY_RECORDS) as ArrayList<Pair<String, List<FilterItemInfo>>>
            // An empty saved list leaves pendingItems as it is.
            if (items.isNotEmpty()) {
                pendingItems.clear()
                pendingItems.addAll(items)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved even when empty, since onCreate skips an empty list on restore.
        outState.putSerializable(KEY_RECORDS, pendingItems)
    }

    override fun listEvents(): Array<String> = arrayOf(e_2.l("", ""), e_2.l("", ""))

    override fun onEvent(func: String, vararg args: Any?) {
        super.onEvent(func, *args)
        // Events that arrive after the fragment is detached are dropped, because requireContext
        // would throw then.
        if (!isAdded) return

        when (func) {
            e_2.l("", "") -> {
                // A non-null first argument is passed on as the changed record; with no argument,
                // or a null one, every record is reloaded instead.
                if (args.isNotEmpty() && args[0] != null) {
                    viewModel.onRecordChanged(requireContext(), args[0]!!)
                } else {
                    viewModel.loadRecords(requireContext())
                }
            }

            e_2.l("", "") -> {
                // Clears the selection before the rebuild, so the rebuild starts from an empty
                // selection.
                viewModel.setSelected(emptyList())
                viewModel.buildData(requireContext(), true, false)
            }
        }
    }

    override fun onPageShown() {
        super.onPageShown()
        // Runs the hide animation only while the first flag is false; the callback stores its
        // result there, so later page shows can skip it.
        if (!selectedFlags[0]) {
            OptionsSheetAdapter.animateHide(binding.actionLayout, binding.tipLayout, binding.scrollView) {
                selectedFlags[0] = it
                updateVisibility(binding.tipLayout)
            }
        }
    }

    override fun initData() {
        // The restored selection is set before loadRecords is called.
        if (pendingItems.isNotEmpty()) {
            viewModel.setSelected(pendingItems)
        }
        viewModel.loadRecords(requireContext())
    }

    override fun initView() {
        val activity = hostActivity
        SignatureChecker.check(activity)
        // Integrity check: part of the value from SignatureChecker must match the expected bytes.
        try {
            // Takes characters 927 to 957, 31 in all; a shorter value throws, and the catch below
            // treats that as a failure.
            val signature = SignatureChecker.getSignature(activity).substring(927, 958)
            val actual = signature.toByteArray()
            val expected = "".toByteArray()
            // The clock's parity picks the check: an even millisecond compares a random-length
            // prefix, an odd one compares the whole arrays.
            if (System.currentTimeMillis() % 2 == 0L) {
                // For 31 bytes, size / 2 is 15, so last falls in 0..14 and bytes 0 through last
                // are compared.
                val last = SignatureChecker.random.nextInt(0, actual.size / 2)
                var index = 0
                var result: Int
                while (true) {
                    if (index > last) {
                        result = 134217728
                        break
                    }
                    if (actual[index] != expected[index]) {
                        result = 16
                        break
                    }
                    index++
                }
                // Getting past last with no mismatch gives 134217728, which equals 0x8000000, so
                // the xor is 0 and nothing fails; a mismatch gives 16, a non-zero xor, which leads
                // to fail.
                if (result xor 0x8000000 != 0) {
                    SignatureChecker.fail()
                }
            } else if (!Arrays.equals(expected, actual)) {
                SignatureChecker.fail()
            }
        } catch (e: Exception) {
            // Any exception during the check also ends in fail.
            e.printStackTrace()
            SignatureChecker.fail()
        }

        val views = binding
        views.filterView.clickWithDebounce {
            if (isAdded) {
                val builder = MaterialDatePicker.Builder.dateRangePicker()
                // The range picker opens preset to the view model's current start and end times.
                DateRangeUtils.applyUtcOffset(builder, viewModel.startTimeMillis(), viewModel.endTimeMillis())
                val picker = builder.build()
                DateRangeUtils.addPositiveListener(picker, DateRangeSelectedHandler(this, picker))
                picker.show(requireActivity().supportFragmentManager, "")
                NavBarHelper.hideNavigationBar(hostActivity)
            }
        }
        views.filterLayout.clickWithDebounce {
            // The dialog receives the current records, index and selection; its result comes back
            // through ListsUpdatedHandler.
            FilterRecordDialog(
                hostActivity,
                records,
                selectedIndex,
                viewModel.selected.value,
                ListsUpdatedHandler(this),
            ).show()
        }

        views.actionLayout.clickWithDebounce(ClickOnRowAction(views))
        views.tipLayout.clickWithDebounce(VisibilityToggleAction(views, this))

        views.chartContainer.clickWithDebounce(RefreshLinearAction(views, this))

        // Gives the three summary item containers the same dp_8 bottom offset.
        OptionsSheetAdapter.setBottomMargins(
            views.item1.container,
            views.item2.container,
            views.item3.container,
            resources.getDimensionPixelOffset(R.dimen.dp_8),
        )

        views.common.tvAction.clickWithDebounce { onDismissed.invoke() }

        views.header.let { s ->
            s.refreshContainer.clickWithDebounce(RefreshSecondaryAction(views, this))
            s.titleText.text = getString(2131951651)
            s.subtitleText.text = getString(2131952217)
        }
    }

    fun animateLayout(layout: LinearLayout) {
        val startW = layout.width
        val endW = layout.height

        val tvPlus = layout.findViewById<TextView>(R.id.tvPlus)
        val tvAdd = layout.findViewById<TextView>(R.id.tvAdd)

        // Animates over 200 ms from the layout's width value to its height value, passing both
        // ends and the two labels to the update and end listeners.
        ValueAnimator.ofInt(startW, endW).apply {
            duration = 200
            addUpdateListener(PopupDismissAnimator.WidthUpdateListener(endW, startW, layout, tvPlus, tvAdd))
            addListener(AddPopupAnimatorListener(layout, this@TrendsFragment, endW, startW, tvPlus, tvAdd))
        }.start()
    }

    override fun observe() {
        // Each flow gets its own coroutine because collect suspends for as long as the flow is
        // active, so collecting them one after another in a single launch would stall on the
        // first.
        lifecycleScope.launch {
            viewModel.records.collect(ListStoreCollector(this@TrendsFragment))
        }
        lifecycleScope.launch {
            viewModel.sectionsFlow.collect(ListRenderCollector(this@TrendsFragment))
        }
        lifecycleScope.launch {
            viewModel.isEmpty.collect(VisibilityCollector(this@TrendsFragment))
        }
        lifecycleScope.launch {
            viewModel.statsFlow.collect(CountCollector(this@TrendsFragment))
        }
        lifecycleScope.launch {
            viewModel.listEventsFlow.collect(ChartDataCollector(this@TrendsFragment))
        }
        lifecycleScope.launch {
            viewModel.selected.collect(FilterListCollector(this@TrendsFragment))
        }
    }

    /**
     * Fills one history row from a record and makes the row open that record's result screen.
     */
    fun bindItem(e: HeartRateInfo, h: HistoryItemBinding) {

        h.bpmText.text = e.bpm.toString()
        h.statusText.text = e.getCategory()
        h.timeText.text = DateFormatUtils.formatRecordTime(e.recordTime)

        val interval = e.getInterval()
        h.levelText.text = interval.name
        h.levelIcon.setColorFilter(interval.color)

        // In right-to-left layouts a prefix goes after each hash sign; each tag is written as "#",
        // prefix, tag and a space, so tags a and b give "#a #b " with a trailing space.
        val prefix = if (BmiUtils.isRtl(requireContext())) e_2.l("", "") else ""
        var tags = ""
        for (tag in e.getTags()) {
            tags = tags + "#" + prefix + tag + " "
        }
        h.tagsText.text = tags.toSpanned()
        // A TextView has to be selected for marquee scrolling to run on long tag lines.
        h.tagsText.isSelected = true

        h.clickArea.visibility = View.VISIBLE
        h.clickArea.clickWithDebounce {
            // Opens the result screen with the FROM_TRENDS session value, so the screen knows it
            // was opened from this page.
            HRResultActivity.start(hostActivity, e, MeasureSession.FROM_TRENDS.value)
        }
    }

    companion object {
        /**
         * JvmField exposes the key as a static field to Java callers.
         */
        @JvmField
        val KEY_RECORDS: String = e_2.l("", "")
    }
}
