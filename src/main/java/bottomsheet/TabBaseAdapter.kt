package bottomsheet

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** A tab strip's adapter: a tap on a registered child view counts as a tap on its tab (the item click listener). */
abstract class TabBaseAdapter<T>(layoutResId: Int, data: MutableList<T>) : BaseQuickAdapter<T, BaseViewHolder>(layoutResId, data) {

    fun addClickableChild(holder: BaseViewHolder, viewId: Int) {
        holder.getViewOrNull<android.view.View>(viewId)?.setOnClickListener { view ->
            val position = holder.bindingAdapterPosition
            if (position != androidx.recyclerview.widget.RecyclerView.NO_POSITION) setOnItemClick(view, position)
        }
    }
}
