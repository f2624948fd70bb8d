package adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** A BaseQuickAdapter whose items are set as a property ([list]/[items]) and redrawn with [refresh]. */
abstract class BaseItemAdapter<T, VH : BaseViewHolder>(layoutResId: Int, data: MutableList<T>?) :
    BaseQuickAdapter<T, VH>(layoutResId, data) {

    var list: List<T>
        get() = data
        set(value) { setList(value) }

    var items: MutableList<T>
        get() = data
        set(value) { setList(value) }

    fun refresh() = notifyDataSetChanged()
}
