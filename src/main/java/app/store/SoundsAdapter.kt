/*
 * Binds sound-list items to two layouts by item type; convert checks for a header before touching
 * the sound, and the span lookup sets how many grid cells each view type fills.
 */
package app.store

import android.widget.ImageView
import app.sounddown.SoundDownHelper
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import heartrate.heartratemonitor.bloodpressure.R
import model.SoundListItem

/** The sound list: group titles over the full width, sounds two to a row with cover and title. */
class SoundsAdapter : BaseMultiItemQuickAdapter<SoundListItem, BaseViewHolder>() {
    init {
        addItemType(SoundListItem.TYPE_HEADER, R.layout.item_sound_header)
        addItemType(SoundListItem.TYPE_SOUND, R.layout.item_sound)
        // Headers take every span of the grid manager, so they fill a row alone; any other view
        // type takes one span.
        setGridSpanSizeLookup { gridLayoutManager, viewType, _ ->
            if (viewType == SoundListItem.TYPE_HEADER) gridLayoutManager.spanCount else 1
        }
    }

    override fun convert(holder: BaseViewHolder, item: SoundListItem) {
        val sound = item.sound
        // An item without a sound is bound as a header too, so the sound layout never gets a null
        // sound.
        if (item.isHeader || sound == null) {
            holder.setText(R.id.tv_header, item.title)
            return
        }
        holder.setText(R.id.tv_sound_title, sound.getTitle(context))
        // The placeholder shows until the cover at the helper's URL has loaded.
        Glide.with(context).load(SoundDownHelper.getInstance().getImgUrl(context, sound))
            .placeholder(R.drawable.icon_placeholder_sound)
            .into(holder.getView<ImageView>(R.id.iv_sound_cover))
    }
}
