/*
 * Shows the saved AI chat list in a RecyclerView, with rows coming from
 * AiChatViewModel.historyList after loadHistory runs. Each list update refreshes the empty-state
 * panel and gives the adapter a fresh copy of the list. DeleteChatAction removes a chat from the
 * view model and the adapter together, then rechecks the empty state. openChat starts the chat
 * screen by intent and closes this one.
 */
package com.lib.aidoctor.ui

import android.content.Intent
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import androidx.core.content.ContextCompat
import torvimex.chat.HistoryAdapter
import app.prefs.EventLogger
import bottomsheet.BaseActivity
import app.chat.model.ChatSourceType
import app.noteedit.DialogClickHandler
import com.lib.aidoctor.data.AIChat
import com.lib.aidoctor.databinding.ActivityAiChatAttachedBinding
import app.ui.MarkdownFormatter
import heartrate.heartratemonitor.bloodpressure.R
import app.ui.aichat.ChatHistoryClickListener
import analytics.AnalyticsHub
import app.bmi.util.BmiUtils
import app.bmi.util.ViewFinder
import torvimex.viewmodel.AiChatViewModel

class AiChatHistoryActivity : BaseActivity() {

    companion object {
    }

    /**
     * Public and lazy so DeleteChatAction can reach this same adapter instance through its
     * activity reference.
     */
    val historyAdapter by lazy { HistoryAdapter() }

    override fun setupStatusBar() {
        BmiUtils.setTransparentStatusBar(this)
        // With fitsSystemWindows off, the content draws under the transparent status bar instead
        // of being padded below it.
        binding.root.fitsSystemWindows = false
    }

    private fun updateEmptyState(isEmpty: Boolean) {
        binding.run {
            // The panel starts hidden. The tip text is formatted only when isEmpty is true, so
            // false leaves any earlier text in place but hidden.
            var showEmpty = View.GONE
            if (isEmpty) {
                tvEmptyTip.text = MarkdownFormatter.format(getString(R.string.history_empty_tip))
                showEmpty = View.VISIBLE
            }
            layoutEmpty.visibility = showEmpty
        }
    }

    /**
     * Callback that deletes one chat. position is the adapter row the chat held when the action
     * was built.
     */
    class DeleteChatAction(
        private val activity: AiChatHistoryActivity,
        private val chat: AIChat,
        private val position: Int
    ) : () -> Unit {
        override fun invoke() {
            activity.viewModel.deleteChat(chat)
            // The row is removed before the emptiness check, so the check sees the shortened list.
            // Deleting the only chat therefore shows the empty panel.
            activity.historyAdapter.removeAt(position)
            activity.updateEmptyState(activity.historyAdapter.data.isEmpty())
            AnalyticsHub.instance.track("ai_chat_delete", chat.id)
        }
    }

    fun openChat(chatData: String) {
        startActivity(
            Intent("com.ai.doctor.chat").apply {
                // Setting the package makes the implicit action resolve only within this app.
                setPackage(packageName)
                putExtra("from", ChatSourceType.TYPE_HISTORY)
                putExtra("data", chatData)
                // The same chat string is sent as both data and subData.
                putExtra("subData", chatData)
            }
        )
        // Finishing after the launch takes the history screen off the back stack.
        finish()
    }

    /**
     * Binds to the existing root view found by ViewFinder rather than inflating a new layout.
     */
    private val bindingProperty = viewBinding<ComponentActivity, ActivityAiChatAttachedBinding> { activity ->
        ActivityAiChatAttachedBinding.bind(ViewFinder.findRootView(activity))
    }
    val binding by bindingProperty
    private val viewModel : AiChatViewModel by viewModels()

    override fun getLayoutId() = R.layout.activity_ai_chat_attached

    override fun loadData() {
        viewModel.loadHistory()
    }

    override fun initView() {
        EventLogger.track(applicationContext, "hislist_show", false)
        binding.root.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_main))
        binding.tvTitle.text = getString(2131951901)
        binding.ivBack.setOnClickListener(DialogClickHandler(this, 2))
        binding.recyclerView.adapter = historyAdapter
        historyAdapter.clickListener = ChatHistoryClickListener(this)
        // Each emission sets the empty panel first. toMutableList then builds a new list for the
        // adapter, so the observed list object itself is never handed over.
        viewModel.historyList.observe(this) { list ->
            updateEmptyState(list.isEmpty())
            historyAdapter.submitList(list.toMutableList())
        }
    }
}
