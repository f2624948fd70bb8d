/*
 * Shows a flat list of RecordListItem whose type picks the layout: 0 a day title, 1 a heart-rate
 * record, any other value the ad layout. submitList replaces the whole list and redraws every row.
 * Record rows pass their HeartRateInfo to onItemClick when tapped.
 */
package heartrate.history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.heartrate.model.RecordListItem
import com.lib.heartrate.db.HeartRateInfo
import extensions.getCategory
import extensions.getTags
import heartrate.heartratemonitor.bloodpressure.R
import java.text.DateFormat
import java.util.Date

/** The heart-rate history rows: day headers (type 0), records (1) and the ad slot (2). */
class HistoryAdapter : RecyclerView.Adapter<HistoryAdapter.Holder>() {
    class Holder(view: View) : RecyclerView.ViewHolder(view)

    var items: List<RecordListItem> = emptyList()
        /**
         * Only submitList replaces the list, so each change is followed by a redraw.
         */
        private set
    var onItemClick: ((HeartRateInfo) -> Unit)? = null

    fun submitList(list: MutableList<RecordListItem>) {
        items = list
        // Rebinds all rows with no diffing.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size
    override fun getItemViewType(position: Int) = items[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val layout = when (viewType) {
            0 -> R.layout.item_history_title
            1 -> R.layout.item_hr_history_record
            else -> R.layout.item_history_ad
        }
        return Holder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        val view = holder.itemView
        when (item.type) {
            0 -> view.findViewById<TextView>(R.id.tvTitle).text = item.title
            1 -> {
                // A type-1 item without info is left unbound.
                val info = item.info ?: return
                view.findViewById<TextView>(R.id.tvBpm).text = info.bpm.toString()
                view.findViewById<TextView>(R.id.tvState).text = info.getCategory()
                view.findViewById<TextView>(R.id.tvNotes).text = info.getTags().joinToString(", ")
                // Shows only the time of day, in the default locale's short format.
                view.findViewById<TextView>(R.id.tvTime).text = DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(info.recordTime))
                // Set on every bind, so a recycled view reports the record now bound to it.
                view.setOnClickListener { onItemClick?.invoke(info) }
            }
        }
    }
}
