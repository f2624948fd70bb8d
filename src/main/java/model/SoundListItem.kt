package model

import app.sounddown.SoundItem
import com.chad.library.adapter.base.entity.MultiItemEntity

/** A row of the sound list: a group title (isHeader) or a sound. */
class SoundListItem(val title: String, val isHeader: Boolean, val sound: SoundItem? = null) : MultiItemEntity {
    constructor(sound: SoundItem) : this("", false, sound)

    override val itemType: Int get() = if (isHeader) TYPE_HEADER else TYPE_SOUND

    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_SOUND = 1
    }
}
