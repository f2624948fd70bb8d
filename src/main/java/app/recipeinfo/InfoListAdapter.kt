/*
 * Fills a list of info cards whose content comes from the viewType given at construction. Each
 * row's position indexes InfoRecipes' text and image lists for heart rate, blood pressure or blood
 * sugar. Binding never reads the Int items, so only their count matters. Text is fitted through
 * TextFitUtils, and Glide loads the image.
 */
package app.recipeinfo

import android.widget.ImageView
import android.widget.TextView

import app.filter.AnalyticsEvents
import app.filter.TextResourceIds

import app.ui.TextFitUtils
import app.ui.UiHelper

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import heartrate.heartratemonitor.bloodpressure.R

class InfoListAdapter(val viewType: Int) :
    BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_info_list, null) {

    var onItemClick: ((Int) -> Unit)? = null
    val items: List<Int> get() = data

    fun setData(list: MutableList<Int>) = setList(list)

    init {
        // Looks up onItemClick at tap time, so the callback can be set or replaced after
        // construction; while it is null, taps do nothing.
        setOnItemClickListener { _, _, position -> onItemClick?.invoke(position) }
    }

    /**
     * These are Lazy holders, read through .value on first bind; the title size follows
     * UiHelper.isCompact() at that moment and then stays fixed.
     */
    val titleTextSize = lazy {
        context.resources.getDimension(if (UiHelper.isCompact()) R.dimen.sp_15 else R.dimen.sp_18)
    }

    val subTextSize = lazy {
        context.resources.getDimension(R.dimen.sp_10)
    }

    /**
     * The sum of these four pixel offsets is subtracted from half of TextResourceIds.minSide to
     * give the text width used when no layout pass is awaited.
     */
    val cardOffset = lazy {
        context.resources.getDimensionPixelOffset(R.dimen.dp_23) +
                context.resources.getDimensionPixelOffset(R.dimen.dp_10) +
                context.resources.getDimensionPixelOffset(R.dimen.dp_40) +
                context.resources.getDimensionPixelOffset(R.dimen.dp_1)
    }

    val itemHeight = lazy {
        context.resources.getDimensionPixelOffset(R.dimen.dp_79)
    }

    override fun convert(helper: BaseViewHolder, data: Int) {
        // Position, not the bound value, picks the content, so it must stay below the matching
        // image list size (9, 10 or 9) or the index throws; any other viewType leaves the row
        // unbound.
        val pos = helper.adapterPosition
        when (viewType) {
            AnalyticsEvents.HEART_RATE.id -> bindItem(helper, InfoRecipes.getHrText(context, pos), InfoRecipes.hrImages[pos])
            AnalyticsEvents.BLOOD_PRESSURE.id -> bindItem(helper, InfoRecipes.getBpText(context, pos), InfoRecipes.bpImages[pos])
            AnalyticsEvents.BLOOD_SUGAR.id -> bindItem(helper, InfoRecipes.getBsText(context, pos), InfoRecipes.bsImages[pos])
        }
    }

    fun bindItem(helper: BaseViewHolder, text: String, imageRes: Int) {
        helper.getViewOrNull<TextView>(R.id.tv)?.also { textView ->
            textView.text = text
            // Marked text waits for layout and fits to the view's measured size; other text fits
            // at once to the computed width and fixed item height.
            if (text.contains(com.google.gson.internal.e_2.l("", ""))) {
                // Fit once the view has been laid out.
                textView.post {
                    TextFitUtils.autoSizeText(
                        textView,
                        titleTextSize.value,
                        subTextSize.value,
                        textView.width,
                        textView.height
                    )
                }
            } else {
                TextFitUtils.autoSizeText(
                    textView,
                    titleTextSize.value,
                    subTextSize.value,
                    TextResourceIds.minSide / 2 - cardOffset.value,
                    itemHeight.value
                )
            }
        }
        Glide.with(context).load(imageRes).into(helper.getView<ImageView>(R.id.iv))
    }
}
