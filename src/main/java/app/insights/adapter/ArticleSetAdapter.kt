/*
 * Turns each (kind, count) pair into a card. The kind selects a title string and the first image
 * from that kind's InfoRecipes image list. The count is shown as plain text, and Glide loads the
 * image into the cover view.
 */
package app.insights.adapter

import android.widget.ImageView
import app.filter.AnalyticsEvents
import app.recipeinfo.InfoRecipes
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import heartrate.heartratemonitor.bloodpressure.R

/** The article sets: one card per kind (heart rate, blood pressure, blood sugar) with its article count. */
class ArticleSetAdapter(layoutResId: Int, data: MutableList<Pair<AnalyticsEvents, Int>>) :
    BaseQuickAdapter<Pair<AnalyticsEvents, Int>, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: Pair<AnalyticsEvents, Int>) {
        // BP and BS each pick their own title and image, and any other kind falls back to the
        // heart-rate ones. Example: (BS, 4) shows the blood sugar title, bsImages[0] and the text
        // "4".
        val (title, image) = when (item.first) {
            AnalyticsEvents.BP -> R.string.blood_pressure_record to InfoRecipes.bpImages[0]
            AnalyticsEvents.BS -> R.string.blood_sugar to InfoRecipes.bsImages[0]
            else -> R.string.heart_rate to InfoRecipes.hrImages[0]
        }
        holder.setText(R.id.tv_title, context.getString(title))
        holder.setText(R.id.tv_count, item.second.toString())
        Glide.with(context).load(image).into(holder.getView<ImageView>(R.id.iv_cover))
    }
}
