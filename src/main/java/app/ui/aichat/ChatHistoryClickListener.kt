/*
 * Handles taps on child views inside the AI chat history rows. Tapping a row's content opens that
 * chat, and tapping its close icon asks for confirmation before the chat is deleted. Both branches
 * look up the item by position in the activity's historyAdapter.
 */
package app.ui.aichat

import android.view.View
import androidx.core.content.ContextCompat
import ads.RewardedAdManager
import app.prefs.EventLogger
import com.chad.library.adapter.base.BaseQuickAdapter
import app.heartrate.animation.ConfirmDialog
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.lib.aidoctor.ui.AiChatHistoryActivity
import heartrate.heartratemonitor.bloodpressure.R

/**
 * AI 聊天历史列表点击监听器
 *
 * @param activity 所属 AI 聊天历史页面
 */
class ChatHistoryClickListener(private val activity: AiChatHistoryActivity) : OnItemChildClickListener {

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item =
            activity.historyAdapter.data.getOrNull(position) ?: return
        when (view.id) {
            R.id.ll_history_content -> {
                // The three rewarded-ad timestamps are reset to 0 and the click is logged before
                // the chat opens.
                RewardedAdManager.lastShowTime = 0L
                RewardedAdManager.lastFailTime = 0L
                RewardedAdManager.lastLoadTime = 0L
                EventLogger.track(activity.applicationContext, "hislist_click", false)
                activity.openChat(item.id.toString())
            }

            R.id.iv_close -> {
                // DeleteChatAction receives both the item and its position, so the confirmation
                // acts on the row tapped here.
                val dialog = ConfirmDialog(
                    activity,
                    null,
                    2131951805,
                    2131951643,
                    2131951802,
                    null,
                    AiChatHistoryActivity.DeleteChatAction(activity, item, position)
                )
                // The confirm button text is set to white after the dialog is built and before it
                // is shown.
                dialog.confirmDialogBinding.tvYes.setTextColor(
                    ContextCompat.getColorStateList(
                        dialog.context,
                        R.color.white
                    )
                )
                dialog.show()
            }
        }
    }
}
