/*
 * Shows the filter groups as a vertical list. Each row is a title above a wrapping row of chip
 * views, all built in code. The adapter shares the FilterItem objects with the caller: a chip tap
 * flips the item's selected flag in place, so the caller's lists see the change, and onChanged
 * then gets a newly filtered snapshot. setGroups replaces the list and reports the current
 * selection at once, so the listener knows the state without waiting for a tap.
 */
package bloodpressure.filter

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bloodpressure.data.FilterItem
import click.ClickBinder
import com.google.android.flexbox.FlexboxLayout
import heartrate.heartratemonitor.bloodpressure.R

/**
 * The filter groups (a title and its chips); a tap toggles a chip and [onChanged] receives the
 * groups holding only their selected items.
 */
class FilterAdapter(
    private var groups: List<Pair<String, List<FilterItem>>>,
    private val onChanged: (List<Pair<String, List<FilterItem>>>) -> Unit
) : RecyclerView.Adapter<FilterAdapter.GroupHolder>() {

    /**
     * Keeps the title and chip container so a rebind can refill them without looking them up
     * again.
     */
    class GroupHolder(val root: LinearLayout, val title: TextView, val chips: FlexboxLayout) : RecyclerView.ViewHolder(root)

    fun setGroups(newGroups: List<Pair<String, List<FilterItem>>>) {
        groups = newGroups
        notifyDataSetChanged()
        onChanged(selectedGroups())
    }

    /**
     * Every group is kept, even one with nothing selected, which maps to an empty list; for
     * example [("Profile",[a selected, b]),("Notes",[c])] becomes [("Profile",[a]),("Notes",[])].
     */
    private fun selectedGroups() = groups.map { (name, items) -> name to items.filter { it.selected } }

    override fun getItemCount() = groups.size

    /**
     * All rows share one code-built layout, so viewType is not used.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupHolder {
        val context = parent.context
        val title = TextView(context).apply { setTextColor(context.getColor(R.color.white)) }
        val chips = FlexboxLayout(context).apply { flexWrap = com.google.android.flexbox.FlexWrap.WRAP }
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(title)
            addView(chips)
        }
        return GroupHolder(root, title, chips)
    }

    override fun onBindViewHolder(holder: GroupHolder, position: Int) {
        val (name, items) = groups[position]
        holder.title.text = name
        // Holders are recycled, so the previous group's chips must be cleared first or they would
        // stay next to the new ones.
        holder.chips.removeAllViews()
        // The chip gets this offset as its horizontal padding and half of it as its vertical
        // padding and margins.
        val margin = holder.root.resources.getDimensionPixelOffset(R.dimen.dp_8)
        items.forEach { item ->
            val chip = TextView(holder.root.context).apply {
                text = item.label
                setPadding(margin, margin / 2, margin, margin / 2)
                setBackgroundResource(R.drawable.bp_bg_filter_chip)
                setTextColor(context.getColor(R.color.white))
                isSelected = item.selected
            }
            holder.chips.addView(chip, FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply { setMargins(0, margin / 2, margin, margin / 2) })
            // The listener captures this item and chip; a rebind removes the chips, and their
            // listeners go with them.
            ClickBinder.bind(chip, 0L) {
                // The shared item is flipped before notifying, so selectedGroups already includes
                // this tap. The chip's state is set directly, so no notify call is needed.
                item.selected = !item.selected
                chip.isSelected = item.selected
                onChanged(selectedGroups())
            }
        }
    }
}
