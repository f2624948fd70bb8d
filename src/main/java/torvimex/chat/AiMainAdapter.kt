/*
 * Binds the AI home list, which mixes section titles, FAQ entries and chat history rows. The init
 * block registers one layout per ItemType, with each type's ordinal as its view type. convert then
 * fills each row according to the item's type. Each row type registers a child click on its
 * tappable part, so the owner of the adapter handles taps through the adapter's child-click
 * callback.
 */
package torvimex.chat

import aimain.AiMainItem
import aimain.ItemType
import android.text.Spannable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.widget.TextView
import bottomsheet.MultiItemAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lib.aidoctor.data.AIChat
import heartrate.heartratemonitor.bloodpressure.R
import faq.AssetJsonLoader
import java.util.ArrayList

class AiMainAdapter(samples: ArrayList<Any?>, private val isRtl: Boolean) : MultiItemAdapter(samples) {
    init {
        addItemType(ItemType.TITLE.ordinal, R.layout.layout_ai_main_title_item)
        addItemType(ItemType.AI_FAQ.ordinal, R.layout.layout_ai_faq_item)
        addItemType(ItemType.AI_HISTORY.ordinal, R.layout.layout_ai_history_item)
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        // Every item is cast to AiMainItem, so any other object in the list throws
        // ClassCastException.
        item as AiMainItem
        val payload = item.title
        when (item.type) {
            ItemType.TITLE -> {
                holder.setText(R.id.tv_title, payload)
                // The "more" link appears only on the title whose text equals that string
                // resource. The match is by displayed text, so it depends on the current locale's
                // string.
                if (payload == context.getString(2131952234)) {
                    holder.setVisible(R.id.tv_more, true)
                    val more = context.getText(R.string.more)
                    val span = SpannableString(more)
                    // The underline spans the whole "more" text, from index 0 to its length.
                    span.setSpan(UnderlineSpan(), 0, more.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    holder.setText(R.id.tv_more, span)
                    addChildClick(holder, R.id.tv_more)
                } else {
                    holder.setVisible(R.id.tv_more, false)
                }
            }

            ItemType.AI_FAQ -> {
                holder.setText(R.id.tv_title, payload)
                addChildClick(holder, R.id.ll_faq_content)
            }

            ItemType.AI_HISTORY -> {
                val history = item.data
                // When the history payload is not an AIChat, only the time is cleared and the
                // title is not set.
                if (history is AIChat) {
                    holder.setText(R.id.tv_title, history.lastMessage)

                    holder.setText(
                        R.id.tv_message_time,
                        AssetJsonLoader.formatRelativeTime(context, history.lastMessageTime)
                    )
                    // In RTL layouts the last message is aligned right.
                    if (isRtl) {
                        holder.getView<TextView>(R.id.tv_title).gravity = Gravity.RIGHT
                    }
                } else {
                    holder.setText(R.id.tv_message_time, "")
                }
                // The history row's click is registered whether or not the payload is an AIChat.
                addChildClick(holder, R.id.ll_history_content)
            }
        }

    }
}
