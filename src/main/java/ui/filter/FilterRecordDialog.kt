package ui.filter

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.heartrate.animation.BaseDialog
import app.heartrate.model.FilterItemInfo
import app.heartrate.model.HeartRateRepository
import app.heartrate.model.MeasureState
import click.ClickBinder
import com.lib.heartrate.db.HeartRateInfo
import heartrate.heartratemonitor.bloodpressure.R
import heartrate.heartratemonitor.bloodpressure.databinding.DialogBinding

/**
 * The heart-rate record filter: the measure states and note tags the [records] offer, ticked as in [selected].
 * Confirming reports (old selection, new selection) to [onChanged].
 */
class FilterRecordDialog(
    context: Activity,
    private val records: List<HeartRateInfo>,
    private val count: Int,
    private val selected: List<Pair<String, List<FilterItemInfo>>>?,
    private val onChanged: (List<Pair<String, List<FilterItemInfo>>>, List<Pair<String, List<FilterItemInfo>>>) -> Unit
) : BaseDialog(context) {
    private val binding = DialogBinding.inflate(layoutInflater)
    internal val groups: List<Pair<String, List<FilterItemInfo>>> = HeartRateRepository.filterGroups(records).onEach { (_, items) ->
        items.forEach { item -> item.isSelected = selected.orEmpty().any { (_, old) -> old.any { it.isSelected && it.type == item.type && it.name == item.name } } }
    }

    /** The records the ticked items keep. */
    internal fun matching(): List<HeartRateInfo> = HeartRateRepository.filterSelected(records, groups)

    private fun updateCount() {
        binding.tvCount.text = "${matching().size} / ${if (count >= 0) count else records.size}"
        binding.ivClear.visibility = if (groups.any { g -> g.second.any { it.isSelected } }) View.VISIBLE else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.tvConfirm.setText(R.string.hr_filter_title)
        ClickBinder.setOnClick(binding.ivClose) { dismiss() }
        ClickBinder.setOnClick(binding.ivClear) {
            groups.forEach { g -> g.second.forEach { it.isSelected = false } }
            binding.filterList.adapter?.notifyDataSetChanged()
            updateCount()
        }
        ClickBinder.setOnClick(binding.tvConfirm) {
            onChanged(selected.orEmpty(), groups.map { (name, items) -> name to items.filter { it.isSelected } })
            dismiss()
        }
        binding.filterList.layoutManager = LinearLayoutManager(context)
        binding.filterList.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = groups.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                LinearLayout(parent.context).apply {
                    orientation = LinearLayout.VERTICAL
                    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val box = holder.itemView as LinearLayout
                box.removeAllViews()
                val (type, items) = groups[position]
                box.addView(TextView(box.context).apply { text = type })
                items.forEach { item ->
                    box.addView(CheckBox(box.context).apply {
                        text = if (type == FilterItemInfo.TYPE_STATE) MeasureState.of(item.name)?.let { context.getString(it.textRes) } ?: item.name else item.name
                        isChecked = item.isSelected
                        setOnCheckedChangeListener { _, on -> item.isSelected = on; updateCount() }
                    })
                }
            }
        }
        updateCount()
    }
}
