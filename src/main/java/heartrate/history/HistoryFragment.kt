/*
 * Shows the heart-rate history screen: a list of records from an activity-scoped view model, a
 * header with date range, filter and count, and a native banner ad. setupViews runs a signature
 * check before binding any click handler, then attaches the adapter. observeData collects three
 * view-model flows that feed historyList, the empty-state visibility and totalCount, and each list
 * update redraws the header through refreshSummary. onEvent either passes one changed record to
 * the view model or asks it to rebuild everything. The ad listener is installed in onResume only
 * while records exist, and the ad is destroyed in onPause.
 */
package heartrate.history

import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.widget.TextView

import by.kirich1409.viewbindingdelegate.viewBinding
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ads.NativeBannerAd

import analytics.AnalyticsHub

import base.BaseFragment

import callback.AdapterClickListener

import click.ClickBinder

import com.google.android.material.datepicker.MaterialDatePicker
import com.google.gson.internal.e_2
import com.lib.heartrate.db.HeartRateInfo

import databinding.HistoryFragmentBinding

import ui.filter.FilterRecordDialog


import heartrate.heartratemonitor.bloodpressure.R

import security.SignatureChecker

import kotlinx.coroutines.launch

import adevents.AdEventListener

import app.heartrate.model.HeartRateSettings

import app.filter.AppSettings

import app.ui.DateRangeUtils
import app.ui.TextFitUtils
import app.ui.UiHelper

import heartrate.feature.HeartRateRecordViewModel

class HistoryFragment : BaseFragment() {
    val binding by viewBinding<HistoryFragment, HistoryFragmentBinding>(HistoryBindingFactory())
    /**
     * Scoped to the activity, so other screens of that activity share this instance and its flows.
     */
    val viewModel: HeartRateRecordViewModel by activityViewModels()

    /**
     * The adapter is built on the first access to value and reused after that.
     */
    val adapterLazy = lazy { HistoryAdapter() }
    var historyList: List<HeartRateInfo> = emptyList()
    /**
     * Holds -1 until listUpdatesFlow first emits; refreshSummary compares it with
     * historyList.size.
     */
    var totalCount = -1

    override fun getLayoutId(): Int = R.layout.fragment_hr_history

    companion object {}

    override fun getDependencies(): Array<out String?> {
        return arrayOf(e_2.l("", ""))
    }

    override fun onEvent(event: String, vararg args: Any?) {
        super.onEvent(event, *args)
        // The isAdded guard keeps requireContext from throwing when an event reaches a detached
        // fragment.
        if (!isAdded) return
        if (event == e_2.l("", "")) {
            // A non-null first argument is treated as one changed record, and settings are
            // reloaded before onRecordChanged runs; otherwise the whole data set is rebuilt.
            if (args.isNotEmpty() && args[0] != null) {
                HeartRateSettings.reload()
                viewModel.onRecordChanged(requireContext(), args[0]!!)
            } else {
                viewModel.buildData(requireContext())
            }
        }
    }

    override fun loadInitialData() {
        val ctx = requireContext()
        viewModel.buildData(ctx)
    }

    override fun setupViews() {
        val activity = requireActivity()
        SignatureChecker.check(activity)
        // Compares part of the app signature with the expected bytes; a mismatch or any error aborts
        try {
            // Takes characters 1480 through 1510 of the signature string, 31 in all; a shorter
            // string throws and lands in the catch below.
            val signature = SignatureChecker.getSignature(activity).substring(1480, 1511)
            val actual = signature.toByteArray()
            val expected = "".toByteArray()
            // The parity of the clock picks the mode: an even millisecond checks a random prefix,
            // an odd one compares the whole byte array.
            if (System.currentTimeMillis() % 2 == 0L) {
                // nextInt excludes its upper bound and the loop includes limit, so with 31 ASCII
                // bytes limit falls in 0..14 and between 1 and 15 leading bytes are compared.
                val limit = SignatureChecker.random.nextInt(0, actual.size / 2)
                var matched = true
                for (i in 0..limit) {
                    if (actual[i] != expected[i]) {
                        matched = false
                        break
                    }
                }
                if (!matched) {
                    SignatureChecker.fail()
                    throw NullPointerException()
                }
            } else if (!expected.contentEquals(actual)) {
                SignatureChecker.fail()
                throw NullPointerException()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SignatureChecker.fail()
            throw NullPointerException()
        }

        ClickBinder.bind(binding.btnBack) {
            AnalyticsHub.instance.logEvent(e_2.l("", ""), e_2.l("", ""))
        }
        ClickBinder.bind(binding.tvReload) {
            val ctx = requireActivity()
            viewModel.exportOrWarn(ctx)
        }
        ClickBinder.bind(binding.tvDateRange) {
            // The current range is preselected in the picker; DateRangeListener is given both the
            // fragment and the picker.
            val start = viewModel.startTimeMillis()
            val end = viewModel.endTimeMillis()

            val builder = MaterialDatePicker.Builder.dateRangePicker()

            DateRangeUtils.applySelection(builder, start, end)

            val picker = builder.build()

            DateRangeUtils.addPositiveListener(picker, DateRangeListener(this, picker))
            picker.show(requireActivity().supportFragmentManager, "")
        }
        ClickBinder.bind(binding.filterLayout) {
            // The dialog gets the loaded list, the total count and the current selection value,
            // plus a ListChangeListener tied to this fragment.
            FilterRecordDialog(
                requireActivity(),
                historyList,
                totalCount,
                viewModel.selected.value,
                ListChangeListener(this)
            ).show()
        }
        adapterLazy.value.onItemClick = AdapterClickListener(this, 9)

        val layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapterLazy.value

        ClickBinder.bind(binding.addLayout.root) {
            val addLayout = binding.addLayout.root
            // Width and height are read at click time; the animator runs from the width to the
            // height over 200 ms, and both sizes go to its listeners.
            val oldW = addLayout.width
            val oldH = addLayout.height
            val tvPlus = addLayout.findViewById<TextView>(R.id.tvPlus)
            val tvAdd = addLayout.findViewById<TextView>(R.id.tvAdd)
            val anim = ValueAnimator.ofInt(oldW, oldH)
            anim.duration = 200L
            anim.addUpdateListener(PopupDismissAnimator.WidthUpdateListener(oldH, oldW, addLayout, tvPlus, tvAdd))
            anim.addListener(AddPopupAnimatorListener(addLayout, this, oldH, oldW, tvPlus, tvAdd))
            anim.start()
        }

        // Called once here so the header reflects the settings before the first list update
        // arrives.
        refreshSummary()
    }

    fun refreshSummary() {
        // When hasRecords is false, the date range and filter controls are made unclickable and
        // the header is dimmed from white_50 to white_10.
        val hasFilter = AppSettings.instance.hasRecords
        binding.tvDateRange.setClickable(hasFilter)
        binding.filterLayout.setClickable(hasFilter)
        binding.tvDateRange.text = viewModel.getDateRangeText(requireActivity(), hasFilter)
        // A count that differs from the list size is shown in parentheses; for example, 12 against
        // 5 loaded gives "(12)", while equal sizes show the plain label.
        if (totalCount != historyList.size) {
            binding.tvCount.text = "($totalCount)"
        } else {
            binding.tvCount.text = getString(R.string.vb_action_history)
        }
        TextFitUtils.autoSizeText(
            binding.tvCount,
            resources.getDimension(R.dimen.sp_16),
            0f,
            resources.getDimensionPixelOffset(R.dimen.dp_43)
        )
        binding.tvDateRange.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                if (hasFilter) R.color.white_50 else R.color.white_10
            )
        )
        DrawableCompat.setTint(
            binding.ivFilter.getDrawable(),
            ContextCompat.getColor(
                requireActivity(),
                if (hasFilter) R.color.white_50 else R.color.white_10
            )
        )
        binding.tvCount.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                if (hasFilter) R.color.white_50 else R.color.white_10
            )
        )
    }

    override fun observeData() {
        // Each collect suspends for the life of the scope, so every flow needs its own launch.
        lifecycleScope.launch {
            viewModel.records.collect {
                this@HistoryFragment.historyList = it
            }
        }
        lifecycleScope.launch {
            viewModel.isEmpty.collect {
                // An empty state hides the reload button, shows the loading view and makes the
                // list INVISIBLE, which keeps its layout space; every emission also scrolls back
                // to the top.
                binding.tvReload.visibility = if (!it) View.VISIBLE else View.GONE
                binding.addLayout.loadingView.visibility = if (it) View.VISIBLE else View.GONE
                binding.recyclerView.visibility =
                    if (it) View.INVISIBLE else View.VISIBLE
                binding.recyclerView.scrollToPosition(0)
            }
        }
        lifecycleScope.launch {
            viewModel.listUpdatesFlow.collect {
                // totalCount is stored before refreshSummary so the header uses the new value; the
                // list is copied into a new mutable list before submission.
                this@HistoryFragment.totalCount = it.first
                refreshSummary()
                adapterLazy.value.submitList(it.second.toMutableList())
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // No ad is requested while there are no records.
        if (viewModel.isEmpty.value) {
            return
        }

        NativeBannerAd.instance.adListener = object : AdEventListener {
            override fun onAdLoaded(ctx: Context) {
                UiHelper.log(e_2.l("", ""))
                // A loaded ad redraws every row, since the adapter is told the whole data set
                // changed.
                adapterLazy.value.notifyDataSetChanged()
            }
        }

        NativeBannerAd.instance.load(requireActivity())
    }

    override fun onPause() {
        super.onPause()
        // The ad is destroyed on every pause, and onResume loads it again.
        NativeBannerAd.instance.destroy(requireActivity())
    }
}
