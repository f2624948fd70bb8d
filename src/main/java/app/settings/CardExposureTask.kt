package app.settings

import androidx.core.widget.NestedScrollView

/**
 * Posted once the Home cards are laid out: notes whether they all fit on screen (2) or scroll (1),
 * logs the cards in view, and again after each scroll pause (HomeMessageHandler).
 */
class CardExposureTask(private val fragment: HomeFragment) : Runnable {
    override fun run() {
        if (!fragment.isAdded) return
        val scrollView = fragment.binding.scrollView
        val content = scrollView.getChildAt(0) ?: return
        fragment.visibleState = if (content.height <= scrollView.height) 2 else 1
        scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
            fragment.handler.removeMessages(fragment.messageWhat)
            fragment.handler.sendEmptyMessageDelayed(fragment.messageWhat, 500L)
        })
        fragment.trackVisibleCards()
    }
}
