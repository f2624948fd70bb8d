/*
 * Shows one info article as a list of sections, each bound to the item_info_section layout.
 * setItems replaces the whole list.
 */
package app.recipeinfo

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import heartrate.heartratemonitor.bloodpressure.R

/** The sections of one info article: a title (hidden when empty) over its lines. */
class InfoAdapter : BaseQuickAdapter<InfoItem, BaseViewHolder>(R.layout.item_info_section) {

    fun setItems(items: List<InfoItem>) = setList(items)

    override fun convert(holder: BaseViewHolder, item: InfoItem) {
        holder.getView<TextView>(R.id.tvTitle).apply {
            text = item.title
            visibility = if (item.title.isEmpty()) View.GONE else View.VISIBLE
        }
        // Joins the lines with a newline between them but none after the last. The result is one
        // SpannableStringBuilder, so spans carried by the lines are kept, and an empty list gives
        // empty text.
        holder.getView<TextView>(R.id.tvContent).text =
            item.lines.fold(android.text.SpannableStringBuilder()) { sb, line -> if (sb.isNotEmpty()) sb.append('\n'); sb.append(line) }
    }
}
