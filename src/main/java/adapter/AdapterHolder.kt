package adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** A one-layout list adapter over items of any type; subclasses bind each item in convert. */
@Suppress("UNCHECKED_CAST")
abstract class AdapterHolder(layoutResId: Int, data: MutableList<out Any>? = null) :
    BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, data as MutableList<Any>?)
