/*
 * Shows blood pressure trends by collecting several flows from a view model shared with the host
 * activity and writing each emission into the fragment's views: averages, ranges, the tracker
 * chart, the pie chart, up to three recent records and tips. observeState starts one coroutine per
 * flow on the view lifecycle scope, so all of them stop when the view is destroyed. The
 * record-count label compares a snapshot count with `records`, which another collector fills, so
 * the label reflects whichever list arrived last.
 */
package app.bloodpressure.history

import account.UserManager
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.lib.bloodpressure.db.BloodPressureInfo
import databinding.ChartHeaderBinding
import heartrate.heartratemonitor.bloodpressure.R
import kotlinx.coroutines.launch
import app.ui.TextFitUtils
import bottomsheet.BaseViewModel

class BPTrendsFragment : Fragment() {
   /**
    * Scoped to the activity, so other fragments of the same activity share this instance and its
    * flows.
    */
   private val viewModel: BaseViewModel by activityViewModels()

   // Switches the header between the chart and the list content.
   private fun chartModeToggle(header: ChartHeaderBinding): (LinearLayout) -> Unit = {
      if (header.chartContent.visibility == View.VISIBLE) {
         // The puppet label is given the same text as tvToggle so the two always read alike.
         header.puppetLayout.findViewById<TextView>(R.id.tvChartPuppet).text = getString(2131952149)
         header.tvToggle.text = getString(2131952149)
         header.chartContent.visibility = View.GONE
         header.listContent.visibility = View.VISIBLE
      } else {
         header.puppetLayout.findViewById<TextView>(R.id.tvChartPuppet).text = getString(2131951680)
         header.tvToggle.text = getString(2131951680)
         header.chartContent.visibility = View.VISIBLE
         header.listContent.visibility = View.GONE
      }
   }

   /**
    * Delegates to btnToggle's click listener, so the shortcut behaves exactly like tapping the
    * toggle button.
    */
   private fun chartModeShortcut(header: ChartHeaderBinding): (LinearLayout) -> Unit = {
      header.btnToggle.callOnClick()
   }

   /**
    * Uses viewLifecycleOwner, so it must be called once the view exists; before that the lookup
    * throws IllegalStateException.
    */
   private fun observeState() {
      viewLifecycleOwner.lifecycleScope.launch {
         viewModel.items.collect { list ->
            records = list
         }
      }

      viewLifecycleOwner.lifecycleScope.launch {
         viewModel.isLocked.collect { locked ->
            binding.lockLayout.mask.visibility = if (locked) View.VISIBLE else View.GONE
            // The flag is updated before refreshSection so the chart section redraws with the new
            // lock state.
            expandedFlags[1] = locked
            refreshSection(binding.chartSection)
            binding.divider.visibility = if (locked) View.INVISIBLE else View.VISIBLE
            // Jumps to the top, then blocks scrolling while locked and allows it again once
            // unlocked.
            binding.nestedMainScrollview.scrollTo(0, 0)
            binding.nestedMainScrollview.setScrollingEnabled(!locked)
         }
      }

      viewLifecycleOwner.lifecycleScope.launch {
         viewModel.statsFlow.collect { stats ->
            binding.tvAverageSystolic.text = stats.first.first.toString()
            binding.tvAverageDiastolic.text = stats.first.second.toString()
            val range = stats.second
            binding.tvRangeSystolic.text = range.first.toString()
            binding.tvRangeDiastolic.text = range.second.toString()
         }
      }

      viewLifecycleOwner.lifecycleScope.launch {
         viewModel.filteredRecordsSnapshot.collect { snapshot ->
            if (isAdded) {
               selectedCount = snapshot.first
               // Premium status decides both whether the range controls respond to taps and which
               // color they use.
               val enabled = UserManager.isPremium()
               binding.tvRange.isClickable = enabled
               binding.rangeButton.isClickable = enabled
               binding.tvRange.text = viewModel.formatRange(requireContext(), enabled)
               // With 5 of 12 records selected the label reads "(5)"; when the count equals the
               // whole list, a fixed string is shown instead.
               if (selectedCount != records.size) {
                  binding.tvRecordCount.text = "($selectedCount)"
               } else {
                  binding.tvRecordCount.text = getString(2131951831)
               }
               TextFitUtils.fitText(
                  binding.tvRecordCount,
                  resources.getDimension(R.dimen.sp_16),
                  0f,
                  resources.getDimensionPixelOffset(R.dimen.dp_43)
               )
               binding.tvRange.setTextColor(
                  ContextCompat.getColor(requireAppContext(), if (enabled) R.color.white_50 else R.color.white_10)
               )
               DrawableCompat.setTint(
                  binding.ivRangeArrow.drawable,
                  ContextCompat.getColor(requireAppContext(), if (enabled) R.color.white_50 else R.color.white_10)
               )
               binding.tvRecordCount.setTextColor(
                  ContextCompat.getColor(requireAppContext(), if (!enabled) R.color.white_10 else R.color.white_50)
               )

               // The snapshot is copied into a new list before it goes to the chart and the record
               // slots.
               val list = ArrayList<BloodPressureInfo>()
               list.addAll(snapshot.second)
               binding.trackerChart.setData(list, viewModel.scrollLeft.value)

               if (isAdded) {
                  if (list.isNotEmpty()) {
                     bindRecord(list[0], binding.latestRecord)
                  } else {
                     binding.latestRecord.container.visibility = View.GONE
                  }
                  // Each extra slot appears only when the list is long enough; with two entries,
                  // the third slot is hidden.
                  if (list.size > 1) {
                     bindRecord(list[secondIndex], binding.secondRecord)
                  } else {
                     binding.secondRecord.container.visibility = View.GONE
                  }
                  if (list.size > 2) {
                     bindRecord(list[thirdIndex], binding.thirdRecord)
                  } else {
                     binding.thirdRecord.container.visibility = View.GONE
                  }
               }

               // The pie chart is built from the same filtered list as the tracker chart.
               binding.pieChart.setData(requireContext(), viewModel.levelDistribution(requireAppContext(), list))
            }
         }
      }

      viewLifecycleOwner.lifecycleScope.launch {
         viewModel.groupedItems.collect { list ->
            // An empty emission keeps the last known groups.
            if (pendingRecords != list && list.isNotEmpty()) {
               pendingRecords.clear()
               pendingRecords.addAll(list)
            }
         }
      }

      viewLifecycleOwner.lifecycleScope.launch {
         viewModel.tipItems.collect { list ->
            if (isAdded) {
               bindTips(binding.tipsLayout, list)
            }
         }
      }
   }
}
