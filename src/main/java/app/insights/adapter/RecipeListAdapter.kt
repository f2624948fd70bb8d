/*
 * Fills each recipe card with the recipe's localized title and its picture. Glide loads the
 * picture from the android.resource URI that the recipe builds from the app package and its
 * drawable id.
 */
package app.insights.adapter

import android.widget.ImageView
import app.recipes.ImageResourceType
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import heartrate.heartratemonitor.bloodpressure.R

/** The recipe cards: picture and title. */
class RecipeListAdapter(layoutResId: Int, data: MutableList<ImageResourceType>) :
    BaseQuickAdapter<ImageResourceType, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: ImageResourceType) {
        holder.setText(R.id.tv_title, item.getTitle(context))
        Glide.with(context).load(item.getUrl(context)).into(holder.getView<ImageView>(R.id.iv_cover))
    }
}
