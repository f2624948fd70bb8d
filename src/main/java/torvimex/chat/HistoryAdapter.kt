/*
 * Lists past chats with their last message and a relative time, and registers child clicks on the
 * content area and the close button. In right-to-left layouts the title text is forced to right
 * gravity.
 */
package torvimex.chat

import android.view.Gravity
import android.widget.TextView
import bottomsheet.BaseSingleItemAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import android.view.View
import com.lib.aidoctor.data.AIChat
import heartrate.heartratemonitor.bloodpressure.R
import faq.AssetJsonLoader

class HistoryAdapter: BaseSingleItemAdapter<AIChat>(R.layout.layout_ai_history_item) {

    init {
        addChildClickViewIds(R.id.ll_history_content, R.id.iv_close)
    }

    /**
     * Read once, on first access, so later direction changes are not picked up by this adapter.
     */
    private val isRtl by lazy {
        context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
    }

    override fun convert(holder: BaseViewHolder, item: AIChat) {
        holder.setText(R.id.tv_title, item.lastMessage)
        holder.setText(R.id.tv_message_time, AssetJsonLoader.formatRelativeTime(context, item.lastMessageTime))
        holder.setVisible(R.id.iv_close, true)
        applyThemeTextColor(holder, R.id.ll_history_content)
        applyThemeTextColor(holder, R.id.iv_close)
        // isRtl stays the same for the adapter's lifetime, so every recycled row gets the same
        // gravity.
        if (isRtl) {
            holder.getView<TextView>(R.id.tv_title).gravity = Gravity.RIGHT
        }
    }
}
