/*
 * Shows a dialog that narrows a list of blood-pressure records by profile (gender and age) and by
 * tag. On creation it shows a record count, then builds the filter groups on an IO coroutine from
 * BPDataHelper.getSummary and hands them to a FilterAdapter on the main thread. Each adapter
 * callback recomputes selectedRecords with BPDataHelper.filterRecords, updates the count text, and
 * calls refreshSummary, which relabels the confirm button by comparing the groups against the ones
 * passed in. The help icon opens a confirmation that resets every selection, and confirming hands
 * selectedRecords and currentGroups to onConfirm only while selectedCount is above zero.
 */
package bloodpressure.filter

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import click.ClickBinder
import com.lib.bloodpressure.db.BloodPressureInfo
import bloodpressure.data.BPDataHelper
import bloodpressure.data.FilterItem
import databinding.DialogBinding
import app.heartrate.animation.BaseDialog
import app.heartrate.animation.ConfirmDialog
import heartrate.heartratemonitor.bloodpressure.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ui.UiHelper
import app.util.AppUtils

class BPFilterRecordDialog(
    activity: Activity,
    private val records: List<BloodPressureInfo>,
    private val expectedCount: Int,
    private val filterGroups: List<Pair<String, List<FilterItem>>>,
    private val onConfirm: (List<BloodPressureInfo>, List<Pair<String, List<FilterItem>>>) -> Unit
) : BaseDialog(activity) {
    companion object {
        /**
         * Compared against the total item count across the adapter's groups; a total of 0 means
         * the full record list is used.
         */
        private const val DEFAULT_INDEX = 0
    }

    private val binding = DialogBinding.inflate(layoutInflater)
    /**
     * Starts at expectedCount, so confirming before any change works only when expectedCount is
     * positive; it becomes records.size after a reset or an adapter callback.
     */
    private var selectedCount = expectedCount
    /**
     * toList copies the outer list, so refreshSummary always compares against the groups as they
     * were when the dialog was built.
     */
    private val originalGroups = filterGroups.toList()
    private var currentGroups = filterGroups
    private var selectedRecords: List<BloodPressureInfo> = records

    /**
     * Always adds the profile group, even when it is empty, and adds the tag group only when tags
     * exist, so the result has one or two groups. Unless forceEmpty is set, an item starts
     * selected when an item with the same label exists in the matching group of filterGroups. For
     * example, if the old profile group holds an item whose label equals a rebuilt fullLabel, the
     * rebuilt item is marked selected.
     */
    private suspend fun buildAllFilterCondition(forceEmpty: Boolean): List<Pair<String, List<FilterItem>>> {
        val groups = mutableListOf<Pair<String, List<FilterItem>>>()
        val moodItems = mutableListOf<FilterItem>()
        val oldMoodItems: List<FilterItem>? = if (forceEmpty) {
            null
        } else {
            filterGroups.firstOrNull { it.first == context.resources.getString(R.string.bp_filter_profile) }?.second
        }
        // Each summary pair supplies a key that selects the label resource and is stored as
        // gender, plus an age that goes into the formatted label.
        BPDataHelper.getSummary(false).first.forEach {
            val moodRes = AppUtils.themeResIdFor(it.first)
            val label = context.getString(moodRes)
            val age = it.second
            val fullLabel =
                context.resources.getString(R.string.bp_filter_profile_item, label, age.toString())
            val item = FilterItem(com.google.gson.internal.e_2.l("", ""), fullLabel, gender = it.first, age = age).apply {
                if (oldMoodItems?.any { it2 -> it2.label == this.label } == true) {
                    selected = true
                }
            }
            moodItems.add(item)
        }
        groups.add(Pair(context.resources.getString(R.string.bp_filter_profile), moodItems))
        val tagItems = mutableListOf<FilterItem>()
        val oldTagItems: List<FilterItem>? = if (forceEmpty) {
            null
        } else {
            filterGroups.firstOrNull { it.first == context.resources.getString(R.string.tags) }?.second
        }
        BPDataHelper.getSummary(false).second.forEach {
            val item = FilterItem(com.google.gson.internal.e_2.l("", ""), it, note = it).apply {
                if (oldTagItems?.any { it2 -> it2.label == this.label } == true) {
                    selected = true
                }
            }
            tagItems.add(item)
        }
        // An empty tag list leaves out the whole tag group rather than adding an empty one.
        if (tagItems.isNotEmpty()) {
            groups.add(Pair(context.resources.getString(R.string.tags), tagItems))
        }
        return groups
    }

    /**
     * The help icon is shown only while some group holds items. If the group count differs from
     * originalGroups, the text is txt_ok only when there were no original groups and every new
     * group is empty; otherwise it is sync_start. With equal counts, any group whose item list is
     * not equal at the same index gives sync_start. For example, two original groups against one
     * new group gives sync_start.
     */
    fun refreshSummary(groups: List<Pair<String, List<FilterItem>>>) {
        if (groups.any { it.second.isNotEmpty() }) {
            binding.helpIcon.visibility = View.VISIBLE
        } else {
            binding.helpIcon.visibility = View.GONE
        }
        binding.confirmButton.text = if (originalGroups.size != groups.size) {
            if (originalGroups.isEmpty() && groups.all { it.second.isEmpty() }) {
                context.resources.getString(R.string.txt_ok)
            } else {
                context.resources.getString(R.string.sync_start)
            }
        } else {
            var hasChanges = false
            for (i in originalGroups.indices) {
                if (originalGroups[i].second != groups[i].second) {
                    hasChanges = true
                    break
                }
            }
            if (hasChanges) {
                context.resources.getString(R.string.sync_start)
            } else {
                context.resources.getString(R.string.txt_ok)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.run {
            setContentView(root)
            refreshSummary(filterGroups)
            // A non-negative expectedCount that differs from records.size is shown as a filtered
            // count; otherwise the total record count is shown.
            if (expectedCount >= 0 && expectedCount != records.size) {
                this.countText.text = this@BPFilterRecordDialog.context.resources.getString(R.string.BPDialog_filter_description, expectedCount.toString())
            } else {
                this.countText.text = this@BPFilterRecordDialog.context.resources.getString(R.string.about_count_records_month, records.size.toString())
            }
            ClickBinder.bindClick(helpIcon) {
                ConfirmDialog(
                    context, null, R.string.explain_title, R.string.all_records, R.string.dialog_btn_cancel,
                    null, {
                        // The cleared groups are rebuilt off the main thread. The lines after this
                        // launch run at once without waiting, so the count and selection reset
                        // before the adapter receives the cleared groups.
                        GlobalScope.launch(Dispatchers.IO) {
                            val cleared = buildAllFilterCondition(true)
                            withContext(Dispatchers.Main) { (recyclerView.adapter as? FilterAdapter)?.setGroups(cleared) }
                        }
                        countText.text = this@BPFilterRecordDialog.context.resources.getString(R.string.about_count_records_month, records.size.toString())
                        selectedRecords = records
                        selectedCount = records.size
                        if (selectedRecords.isEmpty()) {
                            confirmButton.setTextColor(this@BPFilterRecordDialog.context.resources.getColor(R.color.white_50))
                        } else {
                            confirmButton.setTextColor(this@BPFilterRecordDialog.context.resources.getColor(R.color.white))
                        }
                        // An empty list makes refreshSummary hide the help icon and makes confirm
                        // pass no groups to onConfirm.
                        currentGroups = emptyList()
                        refreshSummary(currentGroups)
                    }).show()
            }
            ClickBinder.bindClick(closeIcon) { dismiss() }
            ClickBinder.bindClick(confirmButton) {
                // A zero count, whether from an empty filter result or a non-positive
                // expectedCount before any change, shows a toast instead of confirming.
                if (selectedCount > 0) {
                    onConfirm(selectedRecords, currentGroups)
                    dismiss()
                } else {
                    UiHelper.showToast(R.string.no_records)
                }
            }
            recyclerView.layoutManager = LinearLayoutManager(this@BPFilterRecordDialog.context)
            // Builds the groups without forceEmpty, so the selections from filterGroups are
            // restored.
            GlobalScope.launch(Dispatchers.IO) {
                val items = buildAllFilterCondition(false)
                withContext(Dispatchers.Main) {
                    recyclerView.adapter = FilterAdapter(items) {
                        refreshSummary(it)
                        currentGroups = it
                        // Sums the number of items across all reported groups, not just the
                        // selected ones.
                        var size = 0
                        it.forEach { size += it.second.size }

                        countText.text = if (size == DEFAULT_INDEX) {
                            selectedRecords = records
                            recyclerView.context.resources.getString(R.string.about_count_records_month, records.size.toString())
                        } else {
                            selectedRecords = BPDataHelper.filterRecords(records, it)
                            if (selectedRecords.isEmpty()) {
                                confirmButton.setTextColor(recyclerView.context.resources.getColor(R.color.white_50))
                            } else {
                                confirmButton.setTextColor(recyclerView.context.resources.getColor(R.color.white))
                            }
                            recyclerView.context.resources.getString(R.string.BPDialog_filter_description, selectedRecords.size.toString())
                        }
                        // Kept in step with selectedRecords so the confirm guard reflects the
                        // latest filter result.
                        selectedCount = selectedRecords.size
                    }
                }
            }
        }
    }
}
