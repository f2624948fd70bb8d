package heartrate.heartratemonitor.bloodpressure.feature.aidoctor

import android.view.View
import android.widget.EditText
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import ads.RewardedAdManager
import app.belsazo.AiBelsaZo
import app.chat.model.AiReplyMessage
import app.chat.model.ChatSourceType
import app.chat.model.FaqItem
import app.ui.LocaleUtils
import bottomsheet.BaseActivity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import heartrate.heartratemonitor.bloodpressure.R
import kotlinx.coroutines.launch
import torvimex.chat.ChatAdapter
import torvimex.chat.ChatScrollListener
import torvimex.viewmodel.AiChatViewModel
import torvimex.viewmodel.LoadBaseListCoroutine
import torvimex.viewmodel.LoadFaqListCoroutine
import torvimex.viewmodel.LoadHistoryListCoroutine
import torvimex.viewmodel.SendMessageFirstCoroutine

/**
 * The AI chat. Opened with "from" (ChatSourceType), "data" (the chat id) and "subData" (the FAQ key
 * for a FAQ opening): a stored chat shows its history, a FAQ opening asks that question, otherwise
 * the welcome list. A question's answer is requested once its row is on screen.
 */
class AiChatActivity : BaseActivity(), ChatAdapter.ChatActionListener {

    private val viewModel: AiChatViewModel by viewModels()
    private val adapter by lazy { ChatAdapter(ArrayList(), LocaleUtils.isLargeDevice()) }
    private val scrollListener by lazy { ChatScrollListener(adapter) }

    override fun getLayoutId() = R.layout.activity_ai_chat

    override fun initView() {
        viewModel.activity = this
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        val list = findViewById<RecyclerView>(R.id.recycler_view)
        list.adapter = adapter
        adapter.listener = this
        list.addOnScrollListener(scrollListener)
        adapter.addChildClickViewIds(R.id.tv_net_error, R.id.tv_more)
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.tv_more) {
                AiBelsaZo(this) { viewModel.sendQuestion(this, it) }.show()
            } else {
                (adapter.getItem(position) as? AiReplyMessage)?.let { onRetry(it) }
            }
        }
        val input = findViewById<EditText>(R.id.et_input)
        findViewById<View>(R.id.iv_send).setOnClickListener {
            val text = input.text.toString().trim()
            if (text.isEmpty()) return@setOnClickListener
            input.setText("")
            lifecycleScope.launch { SendMessageFirstCoroutine(this@AiChatActivity, viewModel, text).execute() }
        }
    }

    override fun loadData() {
        val chatId = intent.getStringExtra("data") ?: System.currentTimeMillis().toString()
        lifecycleScope.launch {
            when (intent.getSerializableExtra("from")) {
                ChatSourceType.TYPE_HISTORY -> LoadHistoryListCoroutine(chatId.toLong(), viewModel, this@AiChatActivity).execute()
                ChatSourceType.TYPE_FAQ -> LoadFaqListCoroutine(viewModel, chatId, this@AiChatActivity, intent.getStringExtra("subData").orEmpty()).execute()
                else -> LoadBaseListCoroutine(this@AiChatActivity, viewModel, chatId).execute()
            }
        }
    }

    override fun observe() {
        lifecycleScope.launch {
            viewModel.messagesFlow.collect {
                adapter.setNewData(ArrayList(it))
                // rows replaced in place do not scroll: check the new rows once laid out
                val list = findViewById<RecyclerView>(R.id.recycler_view)
                list.post { scrollListener.onScrolled(list, 0, 0) }
            }
        }
        lifecycleScope.launch { viewModel.errorFlow.collect { adapter.notifyDataSetChanged() } }
    }

    override fun onFaqClick(view: View, item: FaqItem) {
        viewModel.sendQuestion(this, item)
    }

    /** A failed answer (network error) is asked for again. */
    override fun onRetry(item: AiReplyMessage) {
        if (item.state == 5 || item.state == 9) {
            viewModel.resendMessage(this, item)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * An unanswered question came on screen: the rewarded ad is shown when one is loaded (none ever
     * fills here), and the answer is requested.
     */
    override fun onAnswerVisible(holder: BaseViewHolder, item: AiReplyMessage) {
        RewardedAdManager.showAd(this, System.currentTimeMillis())
        lifecycleScope.launch { AiChatViewModel.SendMessageCoroutine(viewModel, item, this@AiChatActivity).execute() }
    }

    override fun onReplyTextShown(txt: String, reply: AiReplyMessage) {}
}
