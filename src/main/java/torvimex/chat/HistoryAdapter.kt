package torvimex.chat

import android.view.Gravity
import android.widget.TextView
import bottomsheet.BaseSingleItemAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.firebase.storage.t_2
import com.lib.aidoctor.data.AIChat
import heartrate.heartratemonitor.bloodpressure.R
import faq.AssetJsonLoader

class HistoryAdapter: BaseSingleItemAdapter<AIChat>() {

    private val isRtl by lazy {
        t_2.t(context)
    }

    override fun convert(holder: BaseViewHolder, item: AIChat) {
        holder.setText(R.id.tv_title, item.lastMessage)
        holder.setText(R.id.tv_message_time, AssetJsonLoader.format(context, item.lastMessageTime.toLong()))
        holder.setVisible(R.id.iv_close, true)
        applyThemeTextColor(holder, R.id.ll_history_content)
        applyThemeTextColor(holder, R.id.iv_close)
        if (isRtl) {
            holder.getView<TextView>(R.id.tv_title).gravity = Gravity.RIGHT
        }
    }
}
