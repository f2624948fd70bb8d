package bottomsheet

import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** A BRVAH adapter over mixed rows: each row is a MultiItemEntity whose type picks the layout; child clicks go to [clickListener]. */
@Suppress("UNCHECKED_CAST")
abstract class MultiItemAdapter(data: ArrayList<Any?>) : BaseQuickAdapter<Any, BaseViewHolder>(0, data as MutableList<Any>) {

    private val layouts = SparseIntArray()

    var clickListener: OnItemChildClickListener? = null

    fun addItemType(type: Int, layoutResId: Int) = layouts.put(type, layoutResId)

    override fun getDefItemViewType(position: Int): Int = (data[position] as MultiItemEntity).itemType

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        createBaseViewHolder(parent, layouts.get(viewType))

    /** Sends clicks on [viewId] of this row to [clickListener]. */
    fun addChildClick(holder: BaseViewHolder, viewId: Int) {
        holder.getViewOrNull<View>(viewId)?.setOnClickListener { v ->
            val position = holder.bindingAdapterPosition
            if (position != -1) clickListener?.onItemChildClick(this, v, position)
        }
    }
}
