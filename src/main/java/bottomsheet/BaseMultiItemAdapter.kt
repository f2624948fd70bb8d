/*
 * Serves as the base for BRVAH adapters whose rows choose their layout by item type. It adds an
 * optional theme colour that subclasses apply to chosen views while binding.
 */
package bottomsheet

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** A BRVAH multi-layout adapter (layout by the item's type); [themeTextColor] tints the views named in applyThemeTextColor. */
abstract class BaseMultiItemAdapter<T : MultiItemEntity>(data: ArrayList<T>) :
    BaseMultiItemQuickAdapter<T, BaseViewHolder>(data) {

    var themeTextColor: Int? = null

    open fun setNewData(data: ArrayList<T>) = setList(data)

    fun applyThemeTextColor(holder: BaseViewHolder, viewId: Int) {
        // With no colour set, views keep their inflated look. Views that are neither TextView nor
        // ImageView are left unchanged.
        val color = themeTextColor ?: return
        when (val view = holder.getViewOrNull<android.view.View>(viewId)) {
            is TextView -> view.setTextColor(color)
            is ImageView -> view.setColorFilter(color)
        }
    }
}
