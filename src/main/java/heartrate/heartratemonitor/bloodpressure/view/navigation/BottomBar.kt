/*
 * A horizontal LinearLayout whose children are the tab items, a tab's position being its child
 * index. current holds the selected position and each item's selected state shows it. The shared
 * ColorStateList turns that state into the primary or unselected color for icon and label. Taps
 * and code both go through setCurrentItem, which updates the views before telling the listener.
 */
package heartrate.heartratemonitor.bloodpressure.view.navigation

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import heartrate.heartratemonitor.bloodpressure.R

/** The main screen's tab bar: one icon+label item per tab; tapping one selects it. */
class BottomBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * Changing tabs calls onTabUnselected then onTabSelected(new, old); selecting the current tab
     * calls only onTabReselected.
     */
    interface OnTabSelectedListener {
        fun onTabSelected(position: Int, previous: Int)
        fun onTabReselected()
        fun onTabUnselected()
    }

    private var listener: OnTabSelectedListener? = null
    private var current = 0
    /**
     * The first matching state wins, so state_selected comes before the empty fallback.
     */
    private val colors = ColorStateList(
        arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
        intArrayOf(ContextCompat.getColor(context, R.color.colorPrimary), ContextCompat.getColor(context, R.color.tab_unselected))
    )

    init {
        orientation = HORIZONTAL
    }

    fun addItem(iconRes: Int, titleRes: Int): BottomBar {
        // The position is the child count at the time of adding, e.g. the third addItem gets 2.
        val position = childCount
        val item = LinearLayout(context).apply {
            orientation = VERTICAL
            gravity = Gravity.CENTER
            addView(ImageView(context).apply { setImageResource(iconRes); imageTintList = colors })
            addView(TextView(context).apply { setText(titleRes); setTextColor(colors); textSize = 12f })
            // current starts at 0, so the first added item starts selected.
            isSelected = position == current
            setOnClickListener { setCurrentItem(position) }
        }
        // Width 0 with weight 1 gives every item an equal share of the bar.
        addView(item, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        return this
    }

    fun setOnTabSelectedListener(listener: OnTabSelectedListener) {
        this.listener = listener
    }

    fun setCurrentItem(position: Int) {
        if (position == current) {
            listener?.onTabReselected()
            return
        }
        val previous = current
        getChildAt(previous)?.isSelected = false
        getChildAt(position)?.isSelected = true
        current = position
        // current is updated first, so getCurrentItemPosition returns the new tab inside the
        // callbacks.
        listener?.onTabUnselected()
        listener?.onTabSelected(position, previous)
    }

    fun getCurrentItemPosition(): Int = current
}
