/*
 * Reports each position's view type straight from its HistoryItem. A null item at that position
 * throws.
 */
package app.bmi.history

import adapter.delegate.ItemProvider
import app.bmidata.HistoryItem

class HistoryTypeProvider : ItemProvider<HistoryItem>() {
    override fun getItemType(position: Int, data: List<HistoryItem?>): Int {
        return data[position]!!.itemType
    }
}
