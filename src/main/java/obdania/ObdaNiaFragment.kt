/*
 * Shows the blood-pressure records as a list. On start, and whenever a handled bus event arrives,
 * it asks the shared BPRecordViewModel to reload. observe() then collects the model's messageFlow,
 * a pair of record count and rows, into the adapter. A tapped row opens its record for editing,
 * the add button opens a new record, and export passes the activity to exportCSV.
 */
package obdania

import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import bloodpressure.data.BPDataHelper
import bloodpressure.data.BPListItem
import bloodpressure.data.RecordMode
import bloodpressure.record.BPRecordViewModel
import click.ClickBinder
import com.lib.bloodpressure.feature.result.BPResultActivity
import heartrate.heartratemonitor.bloodpressure.R
import kotlinx.coroutines.launch

/** The BP history list of HistoryActivity: the records by day, a row opens it, export writes the CSV. */
class ObdaNiaFragment : BaseFragment() {

    /**
     * Scoped to the host activity, so other fragments of that activity share these records.
     */
    private val viewModel: BPRecordViewModel by activityViewModels()
    val adapter = HistoryAdapter()

    override fun getLayoutId(): Int = R.layout.fragment_bp_history

    override fun getHandledEvents(): Array<out String?> = arrayOf(com.google.gson.internal.e_2.l("", ""))

    /**
     * Any handled event triggers a reload, whatever its args. The isAdded check skips it while the
     * fragment is detached, where requireContext would throw.
     */
    override fun handleEvent(name: String, vararg args: Any?) {
        if (isAdded) viewModel.reloadRecords(requireContext())
    }

    override fun initView() {
        val root = requireView()
        val rv = root.findViewById<RecyclerView>(R.id.rv)
        rv.layoutManager = LinearLayoutManager(requireContext())
        rv.adapter = adapter
        // A row whose info is null does nothing when tapped.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data[position].info?.let { BPResultActivity.start(requireActivity(), it, RecordMode.EDIT.value) }
        }
        ClickBinder.bind(root.findViewById(R.id.ivBack)) { requireActivity().finish() }
        ClickBinder.bind(root.findViewById<TextView>(R.id.tvExport)) { viewModel.exportCSV(requireActivity()) }
        ClickBinder.bind(root.findViewById(R.id.llAdd)) {
            BPResultActivity.start(requireActivity(), BPDataHelper.newRecord(), RecordMode.ADD.value)
        }
    }

    override fun initData() {
        viewModel.reloadRecords(requireContext())
    }

    override fun observe() {
        // Collected in the view's lifecycle scope, so collecting stops with the view and
        // requireView below always has one.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.messageFlow.collect { message ->
                @Suppress("UNCHECKED_CAST")
                val (count, rows) = message as Pair<Int, List<BPListItem>>
                // A count of 0 empties the list even if rows were sent and shows the empty-state
                // view instead: (0, rows) shows vNoHistoryData, while (3, rows) shows the rows.
                adapter.setList(if (count == 0) emptyList() else rows)
                requireView().findViewById<View>(R.id.vNoHistoryData).visibility = if (count == 0) View.VISIBLE else View.GONE
                requireView().findViewById<View>(R.id.rv).visibility = if (count == 0) View.GONE else View.VISIBLE
            }
        }
    }
}
