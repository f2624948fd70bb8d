package com.lib.torvimex.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.belsazo.MainHandlerFactory
import app.belsazo.TorviMexAnswerViewFactory
import app.belsazo.TorviMexResultViewFactory
import app.ui.LocaleUtils
import java.text.BreakIterator
import java.util.Locale

/**
 * Display AI doctor results
 */
class TorviMexResultTextView(context: Context, attrs: AttributeSet?) :
    AppCompatTextView(context, attrs, 0) {

    var breakIterator: BreakIterator? = null
    var pendingRunnable: Runnable? = null // Used to save tasks scheduled to run
    var fullText: String = ""
    /**
     * current index
     */
    var currentIndex = 0
    val chunkSize = 5
    var onShowTextListener: OnShowTextListener? = null
    val delayMillis = 30L
    val handle: Handler by lazy(MainHandlerFactory)

    fun interface OnShowTextListener {
        /**
         * [state] 1 start append text 2 in process 3 append finish
         */
        fun onShowText(state: Int, torviMexResultTextView: TorviMexResultTextView)
    }

    private val characterAdder: CharacterAdder by lazy(TorviMexResultViewFactory(this))


    private val characterIndexAdder: CharacterIndexAdder by lazy(TorviMexAnswerViewFactory(this))


    fun stopTyping() {
        pendingRunnable?.apply {
            handle.removeCallbacks(this)
            pendingRunnable = null
        }
        onShowTextListener?.onShowText(3, this)
    }

    /**
     * Start Show Text
     *
     * @param message Text Content
     * @param locale used to split the text into characters; when null the text is appended in fixed-size chunks
     */
    fun startTyping(message: String, locale: Locale?) {
        // Reset TextView Text
        this.text = ""
        this.currentIndex = 0
        this.fullText = message
        val runnable = if (locale != null) {
            // 支持多字节的样式
            breakIterator = BreakIterator.getCharacterInstance(locale)
            breakIterator?.setText(this.fullText)
            onShowTextListener?.onShowText(1, this)
            characterAdder
        } else {
            // String是单字节的样式
            onShowTextListener?.onShowText(1, this)
            characterIndexAdder
        }
        pendingRunnable?.apply {
            handle.removeCallbacks(this)
        }
        handle.postDelayed(runnable, delayMillis)
        pendingRunnable = runnable
    }

    fun setTextContent(message: String) {
        val locale = try {
            LocaleUtils.detectLocale(message)
        } catch (e: Exception) {
            null
        }
        startTyping(message, locale)
    }
}
