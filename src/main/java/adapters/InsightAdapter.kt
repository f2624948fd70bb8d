package adapters

import app.sounddown.SoundItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import heartrate.heartratemonitor.bloodpressure.R

/** The "better sleep" row of the Insights tab: one card per sound; [onItemClick] gets the tapped item. */
class InsightAdapter(items: List<*>) :
    BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.layout_insight_sound_item, items.toMutableList()) {

    var onItemClick: ((Any?) -> Unit)? = null

    init {
        setOnItemClickListener { _, _, position -> onItemClick?.invoke(getItem(position)) }
    }

    override fun convert(holder: BaseViewHolder, item: Any?) {
        holder.setText(R.id.tv_title, if (item is SoundItem) item.getTitle(context) else item.toString())
    }
}
