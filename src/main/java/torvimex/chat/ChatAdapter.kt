/*
 * Binds a mixed chat list (intro header, FAQ block, sent messages and AI replies) and picks each
 * row's look from the item's class and, for replies, from its status code. Typed replies register
 * the adapter as their text listener, so onShowText can report progress to ChatActionListener and
 * scroll the list to follow the growing text. The fields lastHeight, scrollAnchored and
 * pendingScroll carry state from one onShowText call to the next for the reply being typed.
 * errorText caches the built network-error text for the life of the adapter.
 */
package torvimex.chat

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.model.AiChatItem
import app.chat.model.AiReplyMessage
import app.chat.model.AIChatSendMessage
import app.chat.model.ChatFaqItem
import app.chat.model.ChatHeaderItem
import app.chat.model.FaqItem
import androidx.core.content.ContextCompat as ColorResolver
import bottomsheet.BaseMultiItemAdapter
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.internal.e_2
import com.lib.torvimex.view.TorviMexResultTextView
import heartrate.heartratemonitor.bloodpressure.R
import logging.Log2
import language.AiChatStrings
import click.ClickBinder

/**
 * When mirrorAvatar is true, doctor avatars are flipped with scaleX = -1 and the ad play button's
 * background is set to auto-mirror.
 */
class ChatAdapter(data: ArrayList<AiChatItem>, private val mirrorAvatar: Boolean) :
    BaseMultiItemAdapter<AiChatItem>(data), TorviMexResultTextView.OnShowTextListener {

    /**
     * Receives FAQ clicks through FaqClickHandler, answer visibility through ChatScrollListener,
     * and reply progress and retry from onShowText; while it is null those events are dropped.
     */
    var listener: ChatActionListener? = null
    /**
     * Set on every onShowText call and cleared again after a retry event.
     */
    private var currentTextView: TorviMexResultTextView? = null
    /**
     * Height of the typed reply's parent view at the previous progress callback; the difference
     * gives how many pixels the reply grew.
     */
    private var lastHeight = 0
    /**
     * Built on the first network-error bind and never reset, so every later error row reuses that
     * same text.
     */
    private var errorText: CharSequence? = null
    /**
     * Pixel size of R.dimen.dp_5, resolved on first access; it is added below a growing reply when
     * checking whether it runs past the list bottom.
     */
    private val margin by lazy(MarginProvider(this))

    /**
     * Set when typing starts. Status 2 clears it the first time the whole reply lies below the
     * list, which allows one full-overflow scroll; after that only the growth is scrolled.
     */
    private var scrollAnchored = false
    /**
     * Set when typing starts, so status 2 may scroll back up once if the reply's bottom has ended
     * up above the list top.
     */
    private var pendingScroll = false

    init {
        // Types 101 and 103 inflate the same send layout; convert dispatches on the item's class,
        // not on these keys.
        addItemType(100, R.layout.layout_ai_chat_introduction_item)
        addItemType(102, R.layout.layout_ai_chat_faq_list_item)
        addItemType(101, R.layout.layout_ai_chat_send_item)
        addItemType(103, R.layout.layout_ai_chat_send_item)
        addItemType(104, R.layout.layout_ai_chat_message_item)
    }

    // 每一行数据显示内容
    override fun convert(holder: BaseViewHolder, item: AiChatItem) {
        val mirror = mirrorAvatar
        when (item) {
            is ChatHeaderItem -> {
                holder.setImageResource(R.id.iv_doctor_avatar, item.avatarRes)
                if (mirror) {
                    holder.getViewOrNull<ImageView>(R.id.iv_doctor_avatar)?.scaleX = -1f
                }
                val tv: TextView? = holder.getViewOrNull(R.id.tv_introduction)
                tv?.text = item.introText
            }
            is ChatFaqItem -> {
                holder.setText(R.id.tv_faq_title, item.title)
                val more = item.moreText
                val moreText = SpannableString(more)
                moreText.setSpan(UnderlineSpan(), 0, more.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                holder.setText(R.id.tv_more, moreText)
                applyThemeTextColor(holder, R.id.tv_more)

                // Child i of the container is reused if it exists, otherwise a row is inflated and
                // appended; children past faqs.size are left as they are.
                val listLayout = holder.getView<LinearLayout>(R.id.ll_faq_list)
                // The same LayoutParams instance is passed to every newly added row.
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )

                for ((i, faq) in item.faqs.withIndex()) {
                    val child: View = if (i < listLayout.childCount) {
                        listLayout.getChildAt(i)
                    } else {
                        val child = View.inflate(
                            context,
                            R.layout.layout_ai_chat_faq_item, null
                        )
                        child.visibility
                        listLayout.addView(child, params)
                        child
                    }

                    val title = faq.title(context)
                    val tv: TextView = child.findViewById(R.id.tv_faq_title)
                    tv.text = title
                    // The tag carries the FaqItem so that FaqClickHandler can read it back from
                    // the clicked view.
                    child.tag = faq

                    // 处理点击事件
                    ClickBinder.bind(child, 600L, FaqClickHandler(this))
                }
            }
            is AIChatSendMessage -> {
                holder.setText(R.id.tv_message, item.text)
                // Status 5 on a sent message shows the error icon; any other status hides it.
                holder.setVisible(R.id.iv_net_error, item.status == 5)
                holder.setBackgroundResource(R.id.tv_message, R.drawable.ic_ai_chat_send_bg)
            }
            is AiReplyMessage -> {
                // Names the child that gets the reply bubble background at the end; tv_message
                // stays the default for statuses 11 and 12 and for unknown codes.
                var contentId = R.id.tv_message
                if (mirror) {
                    holder.getViewOrNull<ImageView>(R.id.iv_doctor_avatar)?.scaleX = -1f
                }
                // Holders are recycled, so each branch sets the visibility of every content view;
                // a branch that skipped one would keep the previous row's state.
                when (item.status) {
                    // ad tip with play button
                    0 -> {
                        holder.setGone(R.id.tv_message, true)
                        holder.setGone(R.id.fl_loading_view, true)
                        holder.setGone(R.id.tv_net_error, true)
                        holder.setGone(R.id.ll_ad_tip, false)
                        holder.setGone(R.id.group_ad_loading, true)
                        holder.setGone(R.id.group_ad_tip, false)
                        applyThemeTextColor(holder, R.id.tv_ad_play)
                        if (mirror) {
                            holder.getViewOrNull<AppCompatTextView>(R.id.tv_ad_play)?.let {
                                e_2.l("", "")
                                // Lets the play button's background drawable flip in right-to-left
                                // layouts.
                                it.background?.isAutoMirrored = true
                            }
                        }
                        contentId = R.id.ll_ad_tip
                    }

                    // ad loading animation
                    1 -> {
                        holder.setGone(R.id.tv_message, true)
                        holder.setGone(R.id.ll_ad_tip, false)
                        holder.setGone(R.id.fl_loading_view, true)
                        holder.setGone(R.id.tv_net_error, true)
                        holder.setGone(R.id.group_ad_loading, false)
                        holder.setGone(R.id.group_ad_tip, true)
                        // Only the ad loading group is visible here, so the Lottie animation is
                        // started on each bind.
                        holder.getViewOrNull<LottieAnimationView>(R.id.ad_lottieView)?.playAnimation()
                        contentId = R.id.ll_ad_tip
                    }

                    // network error
                    5, 9 -> {
                        holder.setGone(R.id.tv_message, true)
                        holder.setGone(R.id.ll_ad_tip, true)
                        holder.setGone(R.id.fl_loading_view, true)
                        holder.setGone(R.id.tv_net_error, false)
                        applyThemeTextColor(holder, R.id.tv_net_error)
                        // The error text is built once, on the first error bind, and then cached
                        // in errorText.
                        if (errorText == null) {
                            val errorRes = context.getString(2131951962, "\u270b")
                            // 处理 html 标签
                            var start = errorRes.indexOf("<b>")
                            var end = errorRes.indexOf("</b>")
                            errorText =
                                if (start < 0 || end < 0) {
                                    errorRes.replace("<b>", "").replace("</b>", "")
                                } else {
                                    // If "</b>" comes before "<b>", subSequence throws and the
                                    // catch falls back to the stripped plain text.
                                    try {
                                        val spannableStringBuilder = SpannableStringBuilder()
                                        spannableStringBuilder.append(errorRes.subSequence(0, start))
                                        spannableStringBuilder.append(errorRes.subSequence(start + 3, end))
                                        spannableStringBuilder.setSpan(
                                            UnderlineSpan(),
                                            start,
                                            spannableStringBuilder.length,
                                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                        )

                                        // If the colour lookup throws, -1 is used, which as ARGB
                                        // is opaque white.
                                        val color = try {
                                            ColorResolver.getColor(
                                                context,
                                                R.color.color_ai_net_error_click_text
                                            )
                                        } catch (e: Exception) {
                                            -1
                                        }
                                        // The span's end is exclusive, so text appended after it
                                        // (" now" in the example) stays unstyled.
                                        spannableStringBuilder.setSpan(
                                            ForegroundColorSpan(color),
                                            start,
                                            spannableStringBuilder.length,
                                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                        )
                                        spannableStringBuilder.append(
                                            errorRes.subSequence(end + 4, errorRes.length)
                                        )
                                        spannableStringBuilder
                                    } catch (e: Exception) {
                                        errorRes.replace("<b>", "").replace("</b>", "")
                                    }
                                }
                        }
                        // errorText is non-null here, because the block above assigns it whenever
                        // it was null.
                        holder.setText(R.id.tv_net_error, errorText!!)
                        contentId = R.id.tv_net_error
                    }

                    // loading animation
                    3 -> {
                        holder.setGone(R.id.tv_message, true)
                        holder.setGone(R.id.ll_ad_tip, true)
                        holder.setGone(R.id.fl_loading_view, false)
                        holder.setGone(R.id.tv_net_error, true)
                        // Plays the Lottie loading animation inside the loading frame, which is
                        // the only content view left visible.
                        holder.getViewOrNull<LottieAnimationView>(R.id.loading_view)?.playAnimation()
                        contentId = R.id.fl_loading_view
                    }

                    // reply text, typed out or shown at once
                    11, 12 -> {
                        holder.setGone(R.id.tv_message, false)
                        holder.setGone(R.id.ll_ad_tip, true)
                        holder.setGone(R.id.fl_loading_view, true)
                        holder.setGone(R.id.tv_net_error, true)
                        val aiText: TorviMexResultTextView? = holder.getViewOrNull(R.id.tv_message)
                        if (aiText != null) {
                            // A recycled view may still be typing a different reply, so that is
                            // stopped first. The listener is then detached so old callbacks cannot
                            // reach the adapter for the wrong item.
                            if (aiText.pendingRunnable != null) {
                                aiText.stopTyping()
                            }
                            aiText.onShowTextListener = null
                            // Typing mode registers the adapter as listener and tags the view with
                            // the item, so onShowText can recover the reply. The locale comes from
                            // the first language whose tag equals localeTag; an empty tag or no
                            // match gives null.
                            if (item.typing) {
                                aiText.onShowTextListener = this
                                aiText.tag = item
                                val locale =
                                    if (item.localeTag.isEmpty()) null else AiChatStrings.languages.firstOrNull { it.tag == item.localeTag }?.locale
                                aiText.startTyping(item.text, locale)
                            } else {
                                aiText.onShowTextListener = null
                                // A reply that is not typing is shown whole at once, with no
                                // progress callbacks.
                                aiText.text = item.text
                            }
                        }
                    }

                    else -> {
                        // An unknown status shows the generic error string inside the normal
                        // message view.
                        holder.setGone(R.id.tv_message, false)
                        holder.setGone(R.id.ll_ad_tip, true)
                        holder.setGone(R.id.fl_loading_view, true)
                        holder.setGone(R.id.tv_net_error, true)
                        val aiText: TorviMexResultTextView? = holder.getViewOrNull(R.id.tv_message)
                        if (aiText != null) {
                            aiText.onShowTextListener = null
                            aiText.text = context.getString(R.string.ai_net_error_txt)
                        }
                    }
                }
                // The bubble background goes on whichever content view the branch left visible.
                holder.setBackgroundResource(
                    contentId,
                    R.drawable.ic_ai_chat_message_bg_reply
                )
            }
        }
    }

    /**
     * After the data is replaced, the list jumps to the last item, but only when no header item is
     * present and there are at least two items. Empty data returns right after the super call.
     */
    override fun setNewData(data: ArrayList<AiChatItem>) {
        super.setNewData(data)
        if (data.isEmpty()) return
        val firsIsHeaderItem = data.firstOrNull { it is ChatHeaderItem }
        if (firsIsHeaderItem == null) {
            // 新增消息后，列表自动滚动到最底部
            try {
                val rv = safeRecyclerView()
                if (rv != null && itemCount - 1 > 0) {
                    rv.scrollToPosition(itemCount - 1)
                }
            } catch (e: Exception) {
                Log2.tag("ai_doctor").error(e)
            }
        }
    }

    /**
     * Progress callback from a typing reply: status 1 means typing started, 2 means the text grew,
     * and 3 asks for a retry. Views whose tag is not an AiReplyMessage are ignored.
     */
    override fun onShowText(status: Int, textView: TorviMexResultTextView) {
        currentTextView = textView
        val message = textView.tag
        if (message !is AiReplyMessage) return
        when (status) {
            // typing started: bring the reply into view
            1 -> {
                listener?.onReplyTextShown(
                    txt = textView.text.toString(),
                    reply = textView.tag as AiReplyMessage
                )
                (textView.parent as? ViewGroup)?.let { parent ->
                    val position = recyclerView.getChildAdapterPosition(parent)
                    Log2.tag("ai_doctor").log("position: $position")
                    // This range check drops NO_POSITION (-1), which is returned for a view not
                    // bound to an adapter position.
                    if (position in 0 until itemCount) {
                        recyclerView.scrollToPosition(position)
                        pendingScroll = true
                        scrollAnchored = true
                    }
                    // Records the starting height so that the first growth event has a baseline.
                    lastHeight = parent.height
                }
            }

            // reply grew: keep its bottom visible
            2 -> {
                listener?.onReplyTextShown(
                    txt = textView.text.toString(),
                    reply = textView.tag as AiReplyMessage
                )
                val parent = textView.parent as? ViewGroup ?: return
                // Does nothing unless the reply's height changed since the last callback.
                if (lastHeight != parent.height) {
                    val location = IntArray(2)
                    parent.getLocationOnScreen(location)
                    val parentTop = location[1]
                    val parentBottom = parentTop + parent.height
                    // The same array is reused, so from here on location[1] is the list's top on
                    // screen.
                    recyclerView.getLocationOnScreen(location)
                    val listBottom = location[1] + recyclerView.height

                    // Overflow past the list bottom. For example, a reply bottom of 1900, a margin
                    // of 10 and a list bottom of 1800 give dy=110. If the reply is not wholly
                    // below an anchored list, dy becomes only the growth, e.g. 400-340=60.
                    var dy = parentBottom + margin - listBottom
                    if (dy > 0) {
                        if (parentTop > listBottom && scrollAnchored) {
                            scrollAnchored = false
                        } else {
                            dy = parent.height - lastHeight
                        }
                    } else if (parentBottom < location[1] && pendingScroll) {
                        pendingScroll = false
                        dy = -kotlin.math.max(location[1] - parentBottom, parent.height)
                    } else {
                        dy = 0
                    }

                    if (dy != 0) {
                        safeRecyclerView()?.smoothScrollBy(0, dy)
                    }
                    // The baseline is only updated when the height actually changed.
                    lastHeight = parent.height
                }
            }

            3 -> {
                listener?.onRetry(textView.tag as AiReplyMessage)
                currentTextView = null
            }
        }
    }


    /**
     * Returns null, after logging, when reading recyclerView throws, for example before the
     * adapter is attached.
     */
    fun safeRecyclerView(): RecyclerView? {
        return try {
            recyclerView
        } catch (e: Exception) {
            Log2.tag("ai_doctor").error(e)
            null
        }
    }

    /**
     * Callbacks for FAQ taps, retry requests, ad-tip replies that came into view, and each step of
     * reply typing.
     */
    interface ChatActionListener {
        fun onFaqClick(view: View, item: FaqItem)
        fun onRetry(item: AiReplyMessage)
        fun onAnswerVisible(holder: BaseViewHolder, item: AiReplyMessage)
        fun onReplyTextShown(txt: String, reply: AiReplyMessage)
    }
}
