/*
 * Types out fullText one user-perceived character at a time, using the view's BreakIterator
 * boundaries. Each run appends the text between currentIndex and the next boundary, then posts
 * itself again after delayMillis. It calls stopTyping when the iterator reports DONE.
 */
package com.lib.torvimex.view

import java.text.BreakIterator

class CharacterAdder(private val textView: TorviMexResultTextView) :
    Runnable {
    override fun run() {
        // With no iterator, the method returns without appending or rescheduling, so typing halts
        // silently.
        val nextIndex = textView.breakIterator?.next() ?: return

        if (nextIndex == BreakIterator.DONE) {
            textView.stopTyping()
        } else {
            if (textView.currentIndex < nextIndex) {
                if (textView.currentIndex < 0) {
                    textView.currentIndex = 0
                }
                val nextChar =
                    textView.fullText.substring(
                        textView.currentIndex,
                        nextIndex
                    )

                textView.append(nextChar)
            }

            textView.onShowTextListener?.onShowText(2, textView)
            textView.handle.postDelayed(this, textView.delayMillis)
        }
        // On DONE this stores -1, which is why the append path first clamps a negative index to 0.
        textView.currentIndex = nextIndex
    }
}
