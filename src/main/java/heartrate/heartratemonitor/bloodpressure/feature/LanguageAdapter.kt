/*
 * Shows each language entry in a row and marks the row whose position equals the activity's
 * selectedIndex, both through the item view's selected state and a check icon.
 */
package heartrate.heartratemonitor.bloodpressure.feature

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import heartrate.heartratemonitor.bloodpressure.R
import language.AiChatStrings

/** The language guide's list: each language in its own name, the activity's selected one marked. */
class LanguageAdapter(
    private val activity: GuideLanguageActivity,
    list: List<AiChatStrings.Entry>
) : BaseQuickAdapter<AiChatStrings.Entry, BaseViewHolder>(R.layout.item_guide_language, list.toMutableList()) {

    override fun convert(holder: BaseViewHolder, item: AiChatStrings.Entry) {
        holder.setText(R.id.tvLanguage, item.name)
        // The selection is read at bind time, so the rows must be refreshed after selectedIndex
        // changes for the marks to move.
        holder.itemView.isSelected = holder.layoutPosition == activity.selectedIndex
        holder.setVisible(R.id.ivLanguageSelected, holder.layoutPosition == activity.selectedIndex)
    }
}
