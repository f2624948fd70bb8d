package adapter.delegate

import android.util.SparseIntArray

/** Tells a multi-type list adapter each row's type and the layout of each type. */
abstract class ItemProvider<T> {
    private val layouts = SparseIntArray()

    fun addItemType(type: Int, layoutResId: Int) = layouts.put(type, layoutResId)

    fun getLayoutId(type: Int): Int = layouts.get(type)

    abstract fun getItemType(position: Int, data: List<T?>): Int
}
