package base

import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import delegate.ItemTypeDelegate

/** A list adapter whose rows take their layout from [typeDelegate]. */
abstract class BaseAdapter<T, VH : BaseViewHolder> : BaseDelegateMultiAdapter<T, VH>() {
    var typeDelegate: ItemTypeDelegate<T>? = null
        set(value) {
            field = value
            if (value != null) setMultiTypeDelegate(value)
        }

    fun setItems(items: List<T>) = setList(items)
}
