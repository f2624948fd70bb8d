/*
 * Shows filter groups as rows, each a vertical box holding the group's name and one check box per
 * condition. Ticking a box writes the new state into that FilterItemInfo and then reports. setList
 * replaces the groups, redraws every row and reports at once, so the listener sees the new
 * selection without waiting for a tap.
 */
package app.bmi.history

import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.filter.FilterItemInfo

/**
 * One block per condition group (its title, then a check box per condition). Each tap reports the
 * checked conditions of every group, under the groups' titles.
 */
class BMIFilterAdapter(
    private var groups: List<Pair<String, List<FilterItemInfo>>>,
    private val onChanged: (List<Pair<String, List<FilterItemInfo>>>) -> Unit,
) : RecyclerView.Adapter<BMIFilterAdapter.Holder>() {

    class Holder(val box: LinearLayout) : RecyclerView.ViewHolder(box)

    fun setList(list: List<Pair<String, List<FilterItemInfo>>>) {
        groups = list
        notifyDataSetChanged()
        report()
    }

    /**
     * A group with nothing checked is still reported, with an empty list: groups A [x checked, y]
     * and B [z] report A to [x] and B to [].
     */
    private fun report() = onChanged(groups.map { (name, items) -> name to items.filter { it.checked } })

    override fun getItemCount() = groups.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val (name, items) = groups[position]
        // Rows are recycled, so the old children are cleared first. Without this, a reused box
        // would keep the previous group's title and boxes.
        holder.box.removeAllViews()
        holder.box.addView(TextView(holder.box.context).apply { text = name; setTextColor(0xB0FFFFFF.toInt()) })
        for (item in items) {
            holder.box.addView(CheckBox(holder.box.context).apply {
                text = item.label
                setTextColor(0xFFFFFFFF.toInt())
                // The state is set before the listener is attached, so building a row never
                // triggers a report.
                isChecked = item.checked
                // The change is written into the shared FilterItemInfo, so a later report and a
                // later rebind both show it.
                setOnCheckedChangeListener { _, checked -> item.checked = checked; report() }
            })
        }
    }
}
