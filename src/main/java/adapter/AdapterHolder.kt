package adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** A one-layout list adapter over items of any type (the subclass casts in convert). */
abstract class AdapterHolder(layoutResId: Int, data: MutableList<out Any>? = null) :
    BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, @Suppress("UNCHECKED_CAST") (data as MutableList<Any>?))
