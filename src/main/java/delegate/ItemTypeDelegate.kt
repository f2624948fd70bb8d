package delegate

import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate

/** A list adapter's item types: each type's layout, and the type of the item at a position. */
abstract class ItemTypeDelegate<T> : BaseMultiTypeDelegate<T>() {
    abstract fun getItemType(position: Int, data: List<T>): Int

    override fun getItemType(data: List<T>, position: Int): Int = getItemType(position, data)

    fun registerItemType(type: Int, layoutResId: Int) {
        addItemType(type, layoutResId)
    }
}
