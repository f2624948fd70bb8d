package aimain

import com.chad.library.adapter.base.entity.MultiItemEntity

/** The rows of the AI main list. */
enum class ItemType { TITLE, AI_FAQ, AI_HISTORY }

/** A row of the AI main list: [data] is the FaqItem or the AIChat. */
class AiMainItem(val type: ItemType, val title: String, val data: Any?) : MultiItemEntity {
    override val itemType: Int get() = type.ordinal
}
