/*
 * Lists FAQ questions and stored chats from the view model's item flow, mapping each item's source
 * type to a row type for the adapter. Row clicks are told apart by the id of the clicked child,
 * and every chat opens through openChat with the same three extras. The first load runs from
 * observe, and the stored chats are refreshed on each later resume.
 */
package heartrate.heartratemonitor.bloodpressure.feature.aidoctor

import aimain.AiMainItem
import aimain.ItemType
import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.chat.model.ChatSourceType
import app.chat.model.FaqItem
import app.ui.LocaleUtils
import bottomsheet.BaseActivity
import com.lib.aidoctor.data.AIChat
import com.lib.aidoctor.ui.AiFaqActivity
import heartrate.heartratemonitor.bloodpressure.R
import kotlinx.coroutines.launch
import torvimex.chat.AiMainAdapter
import torvimex.viewmodel.AiMainViewModel
import torvimex.viewmodel.HistoryListRefresher
import torvimex.viewmodel.MessageSetLoader

/**
 * The AI doctor's start: the FAQ questions and the stored chats. "More" opens the FAQ screen, a
 * question or a stored chat opens the chat, the ask button a new chat. The chats are read again on
 * each return.
 */
class AiDoctorMainActivity : BaseActivity() {

    private val viewModel: AiMainViewModel by viewModels()
    private val adapter by lazy { AiMainAdapter(ArrayList(), LocaleUtils.isLargeDevice()) }
    /**
     * Stays false until the first onResume, so the refresh skips that first resume, which follows
     * the initial load.
     */
    private var started = false

    override fun getLayoutId() = R.layout.activity_ai_doctor_main

    override fun initView() {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        adapter.clickListener = com.chad.library.adapter.base.listener.OnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position) as AiMainItem
            when (view.id) {
                R.id.tv_more -> startActivity(Intent(this, AiFaqActivity::class.java))
                // A FAQ question opens a new chat whose id is the current time, with the question
                // key as subData.
                R.id.ll_faq_content -> openChat(ChatSourceType.TYPE_FAQ, System.currentTimeMillis().toString(), (item.data as FaqItem).key)
                // A stored chat passes its id both as the chat id and as subData.
                R.id.ll_history_content -> (item.data as AIChat).id.toString().let { openChat(ChatSourceType.TYPE_HISTORY, it, it) }
            }
        }
        findViewById<View>(R.id.tv_ask).setOnClickListener {
            // No source type is put, so AiChatActivity takes its welcome-list path.
            openChat(null, System.currentTimeMillis().toString(), "")
        }
    }

    private fun openChat(from: ChatSourceType?, data: String, subData: String) {
        startActivity(Intent(this, AiChatActivity::class.java).apply {
            // from is put only when given, which leaves the extra absent for a plain new chat.
            if (from != null) putExtra("from", from)
            putExtra("data", data)
            putExtra("subData", subData)
        })
    }

    override fun observe() {
        lifecycleScope.launch {
            viewModel.itemsFlow.collect { items ->
                adapter.setList(items.map { chatItem ->
                    val type = when (chatItem.type) {
                        ChatSourceType.TYPE_TITLE -> ItemType.TITLE
                        ChatSourceType.TYPE_FAQ -> ItemType.AI_FAQ
                        ChatSourceType.TYPE_HISTORY -> ItemType.AI_HISTORY
                    }
                    // The item's text and data pass through unchanged; on click, data is cast back
                    // to FaqItem or AIChat.
                    AiMainItem(type, chatItem.text, chatItem.data)
                })
            }
        }
        lifecycleScope.launch { MessageSetLoader(viewModel, this@AiDoctorMainActivity).load() }
    }

    override fun onResume() {
        super.onResume()
        if (started) lifecycleScope.launch { HistoryListRefresher(viewModel, this@AiDoctorMainActivity).refresh() }
        started = true
    }
}
