/*
 * Each row's type, and the layout inflated for that type, come from itemProvider.
 */
package adapter

import android.view.ViewGroup
import adapter.delegate.ItemProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** A list adapter whose rows take their type and layout from [itemProvider]. */
abstract class MultiItemAdapter<T : Any> : BaseQuickAdapter<T, BaseViewHolder>(0) {
    /**
     * Must be set before the list binds rows, because both overrides below throw a
     * NullPointerException while it is null.
     */
    var itemProvider: ItemProvider<T>? = null

    override fun getDefItemViewType(position: Int): Int = itemProvider!!.getItemType(position, data)

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        createBaseViewHolder(parent, itemProvider!!.getLayoutId(viewType))

    fun setData(list: List<T>) = setList(list)
}
