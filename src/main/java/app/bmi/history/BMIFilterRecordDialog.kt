/*
 * A dialog for choosing tag conditions that narrow a list of BMI records. It shows how many
 * records match, and it passes the filtered list and the chosen groups back through onApply.
 * onCreate fills in the header and count, sets up the clear, close and apply clicks, then loads
 * the tag groups off the main thread and builds the condition list. Each selection change reported
 * by the adapter refreshes the header, maps the group titles back to the keys "Profile" and
 * "notes", and recomputes filteredRecords and selectedCount, which the apply click reads.
 * Resetting empties conditionGroups and reloads the tags, so no earlier choice is marked again.
 */
package app.bmi.history

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.bmidata.BmiDataHelper
import app.filter.AppSettings
import app.filter.FilterItemInfo
import app.heartrate.animation.BaseDialog
import app.heartrate.animation.ConfirmDialog
import click.ClickBinder
import app.ui.DialogBinding
import app.ui.UiHelper
import app.util.AppUtils
import com.lib.bmi.db.BMIDataBean
import heartrate.heartratemonitor.bloodpressure.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("DEPRECATION")
class BMIFilterRecordDialog(
    context: Activity,
    private val allRecords: List<BMIDataBean>,
    private val recordCount: Int,
    conditionGroups: ArrayList<Pair<String, List<FilterItemInfo>>>,
    onApply: (List<BMIDataBean>, List<Pair<String, List<FilterItemInfo>>>) -> Unit
) : BaseDialog(context) {

    /**
     * Keeps the list exactly as passed in. It is used for the first header refresh and for the
     * profile lookup in collectConditions.
     */
    private val initialGroups: List<Pair<String, List<FilterItemInfo>>> = conditionGroups
    private val onApply: (List<BMIDataBean>, List<Pair<String, List<FilterItemInfo>>>) -> Unit = onApply
    private val binding = DialogBinding.inflate(layoutInflater)
    /**
     * A copy taken at construction. refreshHeader compares against it as the baseline when it
     * picks the Save or Clear label.
     */
    private val originalGroups: List<Pair<String, List<FilterItemInfo>>> =
        conditionGroups.toList()
    /**
     * Holds the groups under the "Profile" and "notes" keys. Apply hands it to onApply, and
     * collectConditions reads it to restore checked marks.
     */
    private var conditionGroups: List<Pair<String, List<FilterItemInfo>>> = conditionGroups
    /**
     * Starts at recordCount. If the user applies without touching the list, a recordCount of zero
     * or less shows the no-results toast.
     */
    private var selectedCount: Int = recordCount
    private var filteredRecords: List<BMIDataBean> = allRecords

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        refreshHeader(initialGroups)

        // Set up record count text
        binding.tvCount.text = if (recordCount >= 0 && recordCount != allRecords.size) {
            // recordCount is shown only when it is non-negative and differs from allRecords.size.
            // For example, 12 of 40 shows the records text with 12, while -1 or 40 falls through
            // to the all-records text with 40.
            context.resources.getString(R.string.mrk_num_records, recordCount.toString())
        } else {
            context.resources.getString(R.string.mrk_all_records, allRecords.size.toString())
        }

        // Clearing asks for confirmation first. resetFilter runs only from the confirm callback.
        ClickBinder.onClick(binding.ivClear) {
            ConfirmDialog(
                context,
                null,
                R.string.mrk_bg_color_title,
                R.string.mrk_reset,
                R.string.mrk_confirm_clear,
                null,
                { resetFilter() }
            ).show()
        }
        ClickBinder.onClick(binding.ivClose) {
            dismiss()
        }

        ClickBinder.onClick(binding.tvApply) {
            // Apply is refused while the last computed match count is zero or less, so onApply
            // never receives an empty match.
            if (selectedCount <= 0) {
                UiHelper.showToast(R.string.mrk_no_results)
            } else {
                onApply(filteredRecords, conditionGroups)
                dismiss()
            }
        }

        binding.rvConditions.layoutManager = LinearLayoutManager(context)

        // collectConditions runs on the IO dispatcher, and the adapter is attached on Main because
        // views are touched there. Until loading finishes, the condition list has no adapter.
        GlobalScope.launch(Dispatchers.IO) {
            val tagGroups = collectConditions()

            withContext(Dispatchers.Main) {
                binding.rvConditions.adapter = BMIFilterAdapter(tagGroups) { selectedGroups ->
                    refreshHeader(selectedGroups)

                    // Map display names back to the group keys
                    val display = ArrayList<Pair<String, List<FilterItemInfo>>>()
                    for ((groupName, tags) in selectedGroups) {
                        // The adapter reports groups under the localized titles created in
                        // collectConditions. This maps them back to "Profile" and "notes" so the
                        // stored groups match the keys collectConditions compares against. Any
                        // other name passes through unchanged.
                        val displayName = when (groupName) {
                            context.resources.getString(R.string.mrk_user_profile) -> "Profile"
                            context.resources.getString(R.string.mrk_bmi_notes_title) -> "notes"
                            else -> groupName
                        }
                        display.add(displayName to tags)
                    }
                    conditionGroups = display

                    // Calculate filtered records and update count
                    val selectedTagCount = selectedGroups.sumOf { it.second.size }
                    binding.tvCount.text = if (selectedTagCount == 0) {
                        // With nothing selected, the filter is dropped and every record counts.
                        filteredRecords = allRecords
                        binding.rvConditions.context.resources.getString(
                            R.string.mrk_all_records,
                            allRecords.size.toString()
                        )
                    } else {
                        filteredRecords = BmiDataHelper.filterByTags(allRecords, selectedGroups)
                        // The apply text dims to white_50 when no record matches, matching the
                        // toast the apply click would show.
                        binding.tvApply.setTextColor(
                            if (filteredRecords.isEmpty())
                                binding.rvConditions.context.resources.getColor(R.color.white_50)
                            else
                                binding.rvConditions.context.resources.getColor(R.color.white)
                        )
                        binding.rvConditions.context.resources.getString(
                            R.string.mrk_num_records,
                            filteredRecords.size.toString()
                        )
                    }
                    // Set after either branch so the apply click sees the latest match count.
                    selectedCount = filteredRecords.size
                }
            }
        }
    }


    private fun resetFilter() {
        // Emptying the groups before reloading means collectConditions finds no earlier choices to
        // mark as checked.
        conditionGroups = emptyList()
        GlobalScope.launch(Dispatchers.IO) {
            val tagGroups = collectConditions()
            // Reuses the adapter through setList. The cast requires that the loading in onCreate
            // has already attached a BMIFilterAdapter.
            withContext(Dispatchers.Main) {
                (binding.rvConditions.adapter as BMIFilterAdapter).setList(tagGroups)
            }
        }
    }

    /**
     * The parameter shadows the field. With equal group counts, groups are compared by position:
     * original [Profile:[a]] against new [Profile:[]] gives Save, and identical lists give Clear.
     * With different counts, Clear appears only when the original was empty and every new group is
     * empty.
     */
    private fun refreshHeader(conditionGroups: List<Pair<String, List<FilterItemInfo>>>) {
        // Show/hide clear button
        binding.ivClear.visibility = if (conditionGroups.any { it.second.isNotEmpty() }) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Update apply button text based on filter changes
        val applyBtnText = if (originalGroups.size != conditionGroups.size) {
            // Number of groups changed
            if (originalGroups.isEmpty() && conditionGroups.all { it.second.isEmpty() }) {
                context.resources.getString(R.string.mrk_clear)
            } else {
                context.resources.getString(R.string.mrk_save)
            }
        } else {
            // Check if filter values changed
            val hasChanges = originalGroups.indices.any { i ->
                originalGroups[i].second != conditionGroups[i].second
            }
            context.resources.getString(if (hasChanges) R.string.mrk_save else R.string.mrk_clear)
        }

        binding.tvApply.text = applyBtnText
    }

    /**
     * Skips groups with no tags and returns only "Profile" and "notes", each under its localized
     * title. Checked marks are still restored in every non-empty group.
     */
    private suspend fun collectConditions(): ArrayList<Pair<String, List<FilterItemInfo>>> {

        val result = ArrayList<Pair<String, List<FilterItemInfo>>>()

        val profileTags = initialGroups.firstOrNull {
            it.first == context.resources.getString(R.string.mrk_user_profile)
        }?.second

        for ((groupName, tags) in BmiDataHelper.loadTagGroups(false)) {
            if (tags.isEmpty()) continue

            // The raw key, so the checked-mark lookup below matches entries stored under "Profile"
            // or "notes".
            val displayName = groupName

            if (groupName == "Profile") {
                for (tag in tags) {
                    // Only tags whose label still equals rawName are relabelled with gender and
                    // age, with AppSettings supplying any value the tag lacks. The tag objects are
                    // changed in place.
                    if (tag.label == tag.rawName) {
                        val age = tag.age ?: AppSettings.age
                        val gender = tag.gender ?: AppSettings.gender
                        val label = context.resources.getString(
                            R.string.mrk_age_gender,
                            context.getString(AppUtils.themeResIdFor(gender)),
                            age.toString()
                        )
                        com.google.gson.internal.e_2.l("", "")
                        tag.label = label
                    }
                }

                result.add(context.resources.getString(R.string.mrk_user_profile) to tags)
            } else if (groupName == "notes") {
                result.add(context.resources.getString(R.string.mrk_bmi_notes_title) to tags)
            }

            // Mark matching tags as checked
            val selected =
                conditionGroups.firstOrNull { it.first == displayName }?.second?.filter { it.checked }
                    .orEmpty()
            // Marks are restored by label, after relabelling. Every tag whose label equals an
            // earlier checked label is marked, including duplicates.
            for (sel in selected) {
                tags.filter { it.label == sel.label }.forEach { it.checked = true }
            }
        }

        return result
    }
}
