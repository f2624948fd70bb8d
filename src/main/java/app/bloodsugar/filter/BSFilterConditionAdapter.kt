/*
 * Shows filter groups as rows, each a title above a flexbox of chips. The FilterItemInfo objects
 * hold the selection: a tap flips item.selected in place and re-reports the whole selection.
 * updateItems swaps the list, redraws and reports at once.
 */
package app.bloodsugar.filter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.filter.FilterItemInfo
import com.google.android.flexbox.FlexboxLayout
import heartrate.heartratemonitor.bloodpressure.R

/**
 * The filter groups, one row each: the group's title and its items as chips. A tap toggles an
 * item and reports, per group, the items now selected.
 */
class BSFilterConditionAdapter(
    private var groups: List<Pair<String, List<FilterItemInfo>>>,
    private val onChanged: (List<Pair<String, List<FilterItemInfo>>>) -> Unit
) : RecyclerView.Adapter<BSFilterConditionAdapter.Holder>() {

    class Holder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_bs_filter_group, parent, false)
    ) {
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val flItems: FlexboxLayout = itemView.findViewById(R.id.flItems)
    }

    fun updateItems(items: List<Pair<String, List<FilterItemInfo>>>) {
        groups = items
        notifyDataSetChanged()
        // Reports straight away, so the listener sees the selection carried by the new items
        // without waiting for a tap.
        onChanged(selectedGroups())
    }

    /**
     * Keeps every group in order, even one with nothing selected: [A: x selected, y] and [B: z]
     * give [A: [x], B: []].
     */
    private fun selectedGroups() = groups.map { (title, items) -> title to items.filter { it.selected } }

    override fun getItemCount() = groups.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(parent)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val (title, items) = groups[position]
        holder.tvTitle.text = title
        // Holders are recycled, so the previous group's chips are removed before this group's are
        // added.
        holder.flItems.removeAllViews()
        for (item in items) {
            val chip = LayoutInflater.from(holder.itemView.context)
                .inflate(R.layout.item_bs_filter_chip, holder.flItems, false) as TextView
            chip.text = item.name
            chip.isSelected = item.selected
            chip.setOnClickListener {
                item.selected = !item.selected
                chip.isSelected = item.selected
                onChanged(selectedGroups())
            }
            holder.flItems.addView(chip)
        }
    }
}
