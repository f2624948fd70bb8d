/*
 * Types out fullText in chunks of chunkSize characters, posting itself every delayMillis until the
 * text runs out. For example, with 12 characters and a chunk size of 5, the runs append [0,5),
 * then [5,10). On the third run, 15 >= 12, so it appends [10,12) and stops.
 */
package com.lib.torvimex.view

class CharacterIndexAdder(private val textView: TorviMexResultTextView) : Runnable {
    override fun run() {
        val nextIndex = textView.currentIndex + textView.chunkSize
        val maxLength = textView.fullText.length

        // The final chunk is cut at the text length so that substring never goes past the end. An
        // empty fullText stops on the first run.
        if (nextIndex >= maxLength) {
            val substring =
                textView.fullText.substring(textView.currentIndex, maxLength)
            textView.currentIndex = maxLength
            textView.append(substring)
            textView.stopTyping()
        } else {
            val substring =
                textView.fullText.substring(textView.currentIndex, nextIndex)
            textView.currentIndex = nextIndex
            textView.append(substring)
            textView.onShowTextListener?.onShowText(2, textView)
            textView.handle.postDelayed(this, textView.delayMillis)
        }
    }
}
