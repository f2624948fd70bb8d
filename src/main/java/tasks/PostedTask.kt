package tasks

import android.view.View
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import com.selredor.framework.view.NestedControllableScrollView

/**
 * Posted once the page is laid out (kind 1): from then on tells [onFinished] whether [layout] has
 * scrolled out of [scrollView]'s view, so the page can show [bottomLayout] (its stand-in) instead.
 */
class PostedTask(
    private val layout: LinearLayout,
    private val scrollView: NestedControllableScrollView,
    private val bottomLayout: LinearLayout,
    private val onFinished: (Boolean) -> Unit,
    private val kind: Int,
) : Runnable {
    override fun run() {
        scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            onFinished(scrollY > layout.bottom)
        })
    }
}
