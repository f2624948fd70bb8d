/*
 * Serves as the base for single-layout BRVAH adapters. It adds a listener slot that accepts either
 * BRVAH click listener type, a per-view child-click helper and an optional theme colour.
 */
package bottomsheet

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** A one-layout BRVAH adapter: [clickListener] takes a row listener or a child-view listener; [themeTextColor] tints the views named in applyThemeTextColor. */
abstract class BaseSingleItemAdapter<T>(layoutResId: Int = 0, data: MutableList<T>? = null) :
    BaseQuickAdapter<T, BaseViewHolder>(layoutResId, data) {

    var themeTextColor: Int? = null

    /**
     * Typed Any so that one object may implement both interfaces. The setter registers it for each
     * interface it implements; a value implementing neither is stored but never registered.
     */
    var clickListener: Any? = null
        set(value) {
            field = value
            if (value is OnItemClickListener) setOnItemClickListener(value)
            if (value is OnItemChildClickListener) setOnItemChildClickListener(value)
        }

    fun submitList(list: Collection<T>?) = setList(list)

    /** Sends clicks on [viewId] of this row to the child-view listener. */
    fun addChildClick(holder: BaseViewHolder, viewId: Int) {
        holder.getViewOrNull<View>(viewId)?.setOnClickListener { v ->
            val position = holder.bindingAdapterPosition
            // bindingAdapterPosition is -1 while the row is not bound to a position, such as
            // during removal, so the click is dropped. The listener is called only if it handles
            // child clicks.
            if (position != -1) (clickListener as? OnItemChildClickListener)?.onItemChildClick(this, v, position)
        }
    }

    fun applyThemeTextColor(holder: BaseViewHolder, viewId: Int) {
        // With no colour set, views keep their inflated look. Other view types are left unchanged.
        val color = themeTextColor ?: return
        when (val view = holder.getViewOrNull<View>(viewId)) {
            is TextView -> view.setTextColor(color)
            is ImageView -> view.setColorFilter(color)
        }
    }
}
