package app.bloodsugar.filter

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.filter.AppSettings
import app.filter.FilterItemInfo
import app.heartrate.animation.BaseDialog
import app.heartrate.animation.ConfirmDialog
import app.store.BSRecord
import app.ui.UiHelper
import app.util.AppUtils
import click.ClickBinder
import bloodsugar.BloodSugarTiming
import bloodsugar.BsDataHelper
import com.google.gson.internal.e_2
import heartrate.heartratemonitor.bloodpressure.R
import heartrate.heartratemonitor.bloodpressure.databinding.DialogBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Dialog for multi-criteria filtering and selection of blood sugar records.
 *
 * User can select conditions (meal timing), profile attributes, and notes to
 * filter records. The filtered results are displayed with a count, and the
 * dialog returns the selected records when confirmed.
 */
class BSFilterRecordDialog(context: Activity,

    /** All available records for counting and filtering. */
    private val allRecords: List<BSRecord>,

    /** If >= 0 and different from allRecords.size, this count is shown initially. */
    private val totalCount: Int,

    /** Pre-selected filter conditions when the dialog opens. */
    selectedConditions: List<Pair<String, List<FilterItemInfo>>>,

    /** Callback invoked with the filtered records and selected conditions when confirmed. */
    private val onConfirm: (List<BSRecord>, List<Pair<String, List<FilterItemInfo>>>) -> Unit) : BaseDialog(context) {
    internal val binding: DialogBinding = DialogBinding.inflate(layoutInflater)
    /** The initially selected conditions, shown by [updateSummary] when the dialog is created. */
    private val initialConditions: List<Pair<String, List<FilterItemInfo>>> = selectedConditions
    /** The original selections (mutable copy), used to compute the button text. */
    private val originalConditions: MutableList<Pair<String, List<FilterItemInfo>>> = selectedConditions.toMutableList()
    /** The current user selections, updated live as the user taps filter chips and emptied by [resetFilter]. */
    internal var currentConditions: List<Pair<String, List<FilterItemInfo>>> = selectedConditions
    /** Number of records that match the current filter. */
    private var selectedCount = totalCount
    /** Filtered result records. Initially [allRecords]; a selection change replaces them with [allRecords] or the filtered set. */
    private var filteredRecords: List<BSRecord> = allRecords

    /**
     * Builds the filter group list.
     * Each group has a display name and list of filter items.
     * Special handling:
     * - "conditions" group: converts BloodSugarTiming codes to localized names.
     * - "Profile" group: formats gender + age into readable text.
     * Pre-selection state is applied from [currentConditions] via name matching.
     */
    internal suspend fun buildConditionGroups(): List<Pair<String, List<FilterItemInfo>>> {
        val groups: MutableList<Pair<String, List<FilterItemInfo>>> = ArrayList()

        // Load the filter tags, then localize the group and item names
        for (tagInfo in BsDataHelper.loadFilterTags(false)) {
            val tags = tagInfo.second
            if (tags.isNotEmpty()) {
                val groupKey = tagInfo.first
                val item = tags

                // Resolve group display name and localize item names
                when (groupKey) {
                    // "conditions": Meal timing conditions (fasting, before meal, etc.)
                    "conditions" -> {
                        for (tagItem in tags) {
                            if (tagItem.name == tagItem.group) {
                                val label = context.resources.getString(
                                    (when (tagItem.condition ?: 0) {
                                        1 -> BloodSugarTiming.FASTING
                                        2 -> BloodSugarTiming.BEFORE_A_MEAL
                                        3 -> BloodSugarTiming.AFTER_MEAL_1H
                                        4 -> BloodSugarTiming.AFTER_MEAL_2H
                                        5 -> BloodSugarTiming.ASLEEP_TIME
                                        6 -> BloodSugarTiming.BEFORE_EXERCISE
                                        7 -> BloodSugarTiming.AFTER_EXERCISE
                                        else -> BloodSugarTiming.DEFAULT
                                    }).labelResId)
                                e_2.l("", "")
                                tagItem.name = label
                            }
                        }
                        groups.add(Pair(context.resources.getString(2131951785), item))
                    }

                    // "Profile": Gender and age combination
                    "Profile" -> {
                        for (tc in item) {
                            if (tc.name == tc.group) {
                                val age = tc.age ?: AppSettings.getAge()
                                val label = context.resources.getString(
                                    2131952451, context.getString(AppUtils.themeResIdFor(tc.gender ?: AppSettings.getGender())), age.toString())
                                e_2.l("", "")
                                tc.name = label
                            }
                        }
                        groups.add(Pair(context.resources.getString(2131952156), item))
                    }

                    // "notes": Notes
                    "notes" -> {
                        groups.add(Pair(context.resources.getString(2131951888), item))
                    }
                }

                // Pre-select items that are already selected in the current conditions
                val existingGroup = currentConditions.firstOrNull { it.first == tagInfo.first }
                if (existingGroup != null) {
                    for (matchedSelected in existingGroup.second.filter { it.selected }) {
                        for (matchedBound in item.filter { it.name == matchedSelected.name }) {
                            matchedBound.selected = true
                        }
                    }
                }
            }
        }
        return groups
    }

    /**
     * Updates the confirm button text based on how the given selection differs
     * from the original selection, and toggles the clear-all icon visibility.
     *
     * Rules:
     * - If the group count changed: the "modified" text, unless nothing was selected before or now
     * - If any group's selections changed: the "modified" text
     * - Otherwise: the default text
     */
    private fun updateSummary(conditions: List<Pair<String, List<FilterItemInfo>>>) {
        binding.ivClear.visibility = if (conditions.any { it.second.isNotEmpty() }) View.VISIBLE else View.GONE

        binding.tvConfirm.text = context.resources.getString(
            if (originalConditions.size != conditions.size) {
                if (originalConditions.isEmpty() && conditions.none { it.second.isNotEmpty() }) 2131951818 else 2131952218
            } else if (originalConditions.indices.any { originalConditions[it].second != conditions[it].second }) {
                2131952218
            } else {
                2131951818
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        updateSummary(initialConditions)
        if (totalCount >= 0 && totalCount != allRecords.size) {
            binding.tvCount.text = context.resources.getString(2131951862, totalCount.toString())
        } else {
            binding.tvCount.text = context.resources.getString(2131952431, allRecords.size.toString())
        }
        ClickBinder.setOnClick(binding.ivClear) { ConfirmDialog(context,

                messageRes = 2131951762,
                positiveText = 2131952110,
                negativeText = 2131952453, onConfirm = DialogCallback(this)).show() }
        ClickBinder.setOnClick(binding.ivClose) { dismiss() }
        ClickBinder.setOnClick(binding.tvConfirm) {
            if (selectedCount <= 0) {
                UiHelper.showToast(2131952112)
            } else {
                onConfirm.invoke(filteredRecords, currentConditions)
                dismiss()
            }
        }
        val recyclerView = binding.filterList
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Build the filter groups in the background, then attach the adapter on the main thread
        GlobalScope.launch(Dispatchers.IO) {
            val groups = buildConditionGroups()
            withContext(Dispatchers.Main) {
                recyclerView.adapter = BSFilterConditionAdapter(groups) { selectedGroups: List<Pair<String, List<FilterItemInfo>>> ->
                    updateSummary(selectedGroups)
                    val result: MutableList<Pair<String, List<FilterItemInfo>>> = ArrayList<Pair<String, List<FilterItemInfo>>>()
                    for (group in selectedGroups) {
                        result.add(
                            Pair(
                                when (group.first) {
                                    context.resources.getString(2131951785) -> "conditions"
                                    context.resources.getString(2131952156) -> "Profile"
                                    context.resources.getString(2131951888) -> "notes"
                                    else -> group.first
                                },
                                group.second))
                    }
                    currentConditions = result

                    // Count the items across all groups
                    var totalSelected = 0
                    for (group in selectedGroups) {
                        totalSelected += group.second.size
                    }

                    // Filter records: if 0 selected, show all; otherwise apply filters
                    val summary: String
                    if (totalSelected == 0) {
                        filteredRecords = allRecords
                        summary = recyclerView.context.resources.getString(2131952431, allRecords.size.toString())
                    } else {
                        filteredRecords = BsDataHelper.filterRecords(allRecords, selectedGroups)
                        if (filteredRecords.isEmpty()) {
                            binding.tvConfirm.setTextColor(recyclerView.context.resources.getColor(R.color.white_50))
                        } else {
                            binding.tvConfirm.setTextColor(recyclerView.context.resources.getColor(R.color.white))
                        }
                        summary = recyclerView.context.resources.getString(2131951862, filteredRecords.size.toString())
                    }
                    binding.tvCount.text = summary
                    selectedCount = filteredRecords.size
                }
            }
        }
    }
}
