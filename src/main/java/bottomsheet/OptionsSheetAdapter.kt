package bottomsheet

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import base.BaseFragment
import click.ClickBinder
import com.selredor.framework.view.NestedControllableScrollView
import databinding.CommonBinding
import logging.Log2
import tasks.PostedTask

abstract class OptionsSheetAdapter : BaseFragment() {

    fun bindItems(binding: CommonBinding, items: List<Pair<Int, String>>) {
        try {
            binding.apply {
                val item1 = items[NO_INDEX]
                tvSubTip.text = item1.second
                imgIcon.setImageResource(item1.first)
                ClickBinder.bindClick(flIcon) { onSelected(NO_INDEX) }

                val item2 = items[optionIndex0]
                tvSubTip1.text = item2.second
                imgIcon1.setImageResource(item2.first)
                ClickBinder.bindClick(flIcon1) { onSelected(optionIndex0) }

                val item3 = items[optionIndex1]
                tvSubTip2.text = item3.second
                imgIcon2.setImageResource(item3.first)
                ClickBinder.bindClick(flIcon2) { onSelected(optionIndex1) }
            }
        } catch (e: Throwable) {
            try {
                Log2.logException(e)
            } catch (e2: Throwable) {
                Log2.logException(e2)
            }
        }
    }

    private var onSelected: (Int) -> Unit = NoOpIntConsumer
    var onDismissed: () -> Unit = NoOpAction
        private set
    private val optionIndex0 = 1
    private val optionIndex1 = 2
    val selectedFlags = BooleanArray(size = 2) { false }

    /**
     * Sets a listener for when an option is selected.
     *
     * @param listener The listener to set.
     */
    fun setOnSelected(listener: (Int) -> Unit) {
        onSelected = listener
    }

    /**
     * Sets a listener for when the dismiss action is triggered.
     *
     * @param listener The listener to set.
     */
    fun setOnDismissed(listener: () -> Unit) {
        onDismissed = listener
    }

    /**
     * Shows the given layout only when both selection flags are set, otherwise hides it.
     *
     * @param layout The layout to update the visibility of.
     */
    fun updateVisibility(layout: LinearLayout) {
        layout.visibility = View.VISIBLE.takeIf { selectedFlags[0] && selectedFlags[1] } ?: View.GONE
    }

    override fun reset() {
        super.reset()
        selectedFlags[0] = false
    }

    private object NoOpIntConsumer : (Int) -> Unit {
        override fun invoke(value: Int) {}
    }

    private object NoOpAction : () -> Unit {
        override fun invoke() {}
    }

    companion object {
        const val NO_INDEX = 0

        /**
         * Sets the bottom margin of the given layouts.
         *
         * @param consTvNo The first ConstraintLayout.
         * @param consTvNo1 The second ConstraintLayout.
         * @param consTvNo2 The third ConstraintLayout.
         * @param margin The new bottom margin.
         */
        @JvmStatic
        fun setBottomMargins(consTvNo: ConstraintLayout, consTvNo1: ConstraintLayout, consTvNo2: ConstraintLayout, margin: Int) {
            (consTvNo.layoutParams as ViewGroup.MarginLayoutParams).apply {
                bottomMargin = margin
                consTvNo.layoutParams = this
            }
            (consTvNo1.layoutParams as ViewGroup.MarginLayoutParams).apply {
                bottomMargin = margin
                consTvNo1.layoutParams = this
            }
            (consTvNo2.layoutParams as ViewGroup.MarginLayoutParams).apply {
                bottomMargin = margin
                consTvNo2.layoutParams = this
            }
        }

        /**
         * Passes false to the callback, then posts a task on the layout that gets both
         * layouts, the scroll view and the callback.
         *
         * @param layout The layout the task is posted on.
         * @param bottomLayout The second layout handed to the task.
         * @param scrollView The scroll view handed to the task.
         * @param onFinished The callback handed to the task.
         */
        @JvmStatic
        fun animateHide(layout: LinearLayout, bottomLayout: LinearLayout, scrollView: NestedControllableScrollView, onFinished: (Boolean) -> Unit) {
            onFinished(false)
            layout.post(PostedTask(layout, scrollView, bottomLayout, onFinished, 1))
        }
    }
}
