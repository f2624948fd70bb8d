package adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

<<<<<<< HEAD
/** A one-layout list adapter over items of any type; subclasses bind each item in convert. */
@Suppress("UNCHECKED_CAST")
abstract class AdapterHolder(layoutResId: Int, data: MutableList<out Any>? = null) :
    BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, data as MutableList<Any>?)
=======
/** A one-layout list adapter over items of any type (the subclass casts in convert). */
abstract class AdapterHolder(layoutResId: Int, data: MutableList<out Any>? = null) :
    BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, @Suppress("UNCHECKED_CAST") (data as MutableList<Any>?))
>>>>>>> notes
