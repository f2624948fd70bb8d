/*
 * Shows text items as selectable rows and keeps the chosen ones in selectedItems, telling an
 * ItemSelectListener after each change. Each row shows the localized text found through the
 * resource ids that TextResourceIds gives for config. A row's selected state mirrors whether its
 * item is in selectedItems. setItems replaces the list and drops any selection that is no longer
 * in it.
 */
package app.noteedit

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import adapter.AdapterHolder
import click.onClick
import app.filter.AnalyticsEvents
import app.filter.TextResourceIds
import app.ui.TextFitUtils
import app.util.AppUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import heartrate.heartratemonitor.bloodpressure.R

class TextItemAdapter(
    selected: List<String>,
    private val allItems: ArrayList<String>,
    private val listener: ItemSelectListener,
    private val config: AnalyticsEvents
) : AdapterHolder(R.layout.item_common_text, allItems) {

    val selectedItems = ArrayList<String>()

    init {
        setHasStableIds(true)
        // Initial picks that are missing from allItems are discarded.
        selected.forEach { sym ->
            if (allItems.contains(sym)) {
                selectedItems.add(sym)
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        val contentText = item as String
        val textView = holder.getView<TextView>(R.id.tv)
        val appCtx = context
        val resText = AppUtils.findLocalizedString(appCtx, contentText, TextResourceIds.getIdsFor(config))
        textView.text = resText
        // 文本可用宽度 = minSide 减去各边距
        TextFitUtils.autoSizeText(
            textView,
            context.resources.getDimension(R.dimen.sp_16),
            0f,
            TextResourceIds.minSide - context.resources.getDimensionPixelOffset(R.dimen.dp_34) - context.resources.getDimensionPixelOffset(
                R.dimen.dp_26
            ) - context.resources.getDimensionPixelOffset(R.dimen.dp_24) - context.resources.getDimensionPixelOffset(
                R.dimen.dp_10
            ) - context.resources.getDimensionPixelOffset(R.dimen.dp_1)
        )
        val viewRoot = holder.getView<ConstraintLayout>(R.id.vRoot)
        // The selected state is set again on every bind, so a recycled row never shows the state
        // of the item it held before.
        viewRoot.isSelected = selectedItems.contains(contentText)
        viewRoot.onClick(600) {
            // A tap toggles both the membership and the row's selected state together, then
            // notifies the listener in either case.
            val selected = selectedItems.contains(contentText)
            if (selected) {
                selectedItems.remove(contentText)
                viewRoot.isSelected = false
            } else {
                selectedItems.add(contentText)
                viewRoot.isSelected = true
            }
            listener.onSelectionChanged()
        }
    }

    /** The tag list as the notes editor left it; a chosen tag that is no longer in it is dropped. */
    fun setItems(items: MutableList<String>) {
        // retainAll returns true only when something was removed, so the listener is told only if
        // the selection shrank. For example, a selection of [a, b] with new items [b, c] leaves
        // [b] and sends a notification.
        val dropped = selectedItems.retainAll(items.toSet())
        setList(items)
        if (dropped) listener.onSelectionChanged()
    }

    interface ItemSelectListener { fun onSelectionChanged() }
}
