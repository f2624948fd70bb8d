/*
 * After every scroll event, reports each visible AI reply with status 0 to the adapter's listener
 * together with its view holder. Visible positions come from the adapter's own RecyclerView, whose
 * layout manager must be a LinearLayoutManager or the cast throws. The same reply is reported
 * again on every scroll event while it stays visible.
 */
package torvimex.chat

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.model.AiReplyMessage
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ChatScrollListener(private val adapter: ChatAdapter): RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val layoutManager =
            adapter.recyclerView.layoutManager as LinearLayoutManager
        val firstVisiblePosition =
            layoutManager.findFirstVisibleItemPosition()
        val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
        val itemCount = adapter.data.size
        // On an empty list both positions are -1; the bounds check skips them, and it also skips
        // positions beyond the current data.
        for (i in firstVisiblePosition..lastVisiblePosition) {
            if (i < 0 || i >= itemCount) continue
            when (val item = adapter.getItem(i)) {
                is AiReplyMessage -> {
                    if (item.status == 0) {
                        val holder =
                            adapter.recyclerView.findViewHolderForAdapterPosition(i)
                        if (holder is BaseViewHolder) {
                            adapter.listener?.onAnswerVisible(holder, item)
                        }
                    }
                }
            }
        }
    }
}
