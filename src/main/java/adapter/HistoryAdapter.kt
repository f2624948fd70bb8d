/*
 * Binds a mixed list of history rows to three layouts: section titles, blood sugar record rows and
 * a native ad row. The private provider returns each item's itemType, and that code picks both the
 * layout registered in init and the branch taken in convert, so codes 0, 1 and 2 must match in
 * both places. Record rows are filled from the item's BSRecord, and taps on rows that carry a
 * record go out through onItemClick. The ad row takes its content from the shared NativeBannerAd
 * object, not from the item.
 */
package adapter

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import androidx.core.text.HtmlCompat
import app.bmi.util.BmiUtils
import app.store.BSRecord
import app.ui.DateFormatUtils
import app.unit.GlucoseUnitText
import app.units.UnitMapper
import app.util.AppUtils
import app.filter.AppSettings
import app.filter.TextResourceIds
import app.glucose.clampGlucose
import app.glucose.getGlucoseStage
import app.glucose.getStageCode
import app.glucose.parseUserTags
import common.tintImage
import ads.AdFeatureSwitch
import ads.NativeBannerAd
import bloodsugar.BsHistoryItem
import heartrate.heartratemonitor.bloodpressure.R
import base.BaseAdapter
import delegate.ItemTypeDelegate

internal class HistoryAdapter :
    BaseAdapter<BsHistoryItem, BaseViewHolder>() {

    /**
     * Every type code is registered here, at construction, so the delegate is in place before any
     * item is bound.
     */
    init {
        val delegate = HistoryItemTypeProvider()
        typeDelegate = delegate
        delegate.registerItemType(0, R.layout.item_history_title)
        typeDelegate?.registerItemType(1, R.layout.item_bs_history_record)
        typeDelegate?.registerItemType(2, R.layout.item_history_ad)
        // The listener reads onItemClick at the moment of the tap, so assigning it after
        // construction still works. Rows whose data is null are ignored.
        setOnItemClickListener { _, _, position -> data[position].data?.let { onItemClick?.invoke(it) } }
    }

    /** A record row was tapped. */
    var onItemClick: ((BSRecord) -> Unit)? = null

    override fun convert(
        holder: BaseViewHolder,
        item: BsHistoryItem
    ) {
        // Used as the top margin of the first title and as the bottom margin of the ad row.
        val margin = R.dimen.dp_10
        when (item.itemType) {
            0 -> {
                // Only the title at adapter position 0 gets the smaller dp_10 top margin. Every
                // later title gets dp_20 to set it apart from the rows above it.
                holder.getView<TextView>(R.id.tvTitle).run {
                    text = item.title
                    (layoutParams as ViewGroup.MarginLayoutParams).let { params ->
                        params.topMargin = this@HistoryAdapter.context.resources.getDimension(
                            if (holder.adapterPosition != 0) {
                                R.dimen.dp_20
                            } else {
                                margin
                            }
                        ).toInt()
                        // Assigning layoutParams again makes the view request a new layout, so the
                        // changed margin takes effect.
                        layoutParams = params
                    }
                }
            }

            1 -> {
                // Nothing is set when the record is null, so a recycled view keeps whatever text
                // it held before.
                item.data?.run {
                    holder.setText(
                        R.id.tv_num,
                        this.bloodSugar.clampGlucose().toString()
                    )

                    // The unit label comes from indexing the list from UnitMapper with the stored
                    // AppSettings.glucoseUnit, so that setting must be a valid index into the
                    // list.
                    holder.setText(
                        R.id.tv_unit,
                        GlucoseUnitText.labelRes(UnitMapper.unitsFor(2)[AppSettings.glucoseUnit])
                    )

                    holder.setText(R.id.tv_time, DateFormatUtils.formatTime(recordTime))
                    holder.setText(R.id.tv_condition, this.getStageCode())
                    holder.setText(R.id.tv_age, context.getString(2131951663, "$age"))

                    // One stage value supplies both the result label and the icon tint, so the two
                    // always agree.
                    val stage = this.getGlucoseStage()
                    holder.setText(R.id.tv_result_type, stage.getLabelRes())
                    holder.getView<ImageView>(R.id.iv_result_type)
                        .tintImage(stage.getColor(context))

                    holder.getView<TextView>(R.id.tv_notes).run {
                        val tags = parseUserTags()
                        // With no tags, the notes line is hidden entirely instead of being left
                        // blank.
                        if (tags.isEmpty()) {
                            this.visibility = View.GONE
                        } else {
                            this.visibility = View.VISIBLE
                            // In a right-to-left layout, a right-to-left mark entity goes before
                            // each tag so the text renders in the right order.
                            val rtl = if (BmiUtils.isRtl(this@HistoryAdapter.context)) {
                                "&#8207;"
                            } else {
                                ""
                            }
                            // Each tag adds "#", the optional mark, its localized encoded text and
                            // a space. Outside RTL, tags "a" and "b" give "#a #b ".
                            var tagStr = ""
                            for (tag in tags) {
                                val localizedString =
                                    AppUtils.findLocalizedString(this@HistoryAdapter.context, tag, TextResourceIds.typeThreeIds)
                                // htmlEncode stops characters such as < or & in tag text from
                                // being read as markup by fromHtml. The mark entity is added
                                // unencoded, so fromHtml turns it into the character.
                                tagStr = "${tagStr}#${rtl}${TextUtils.htmlEncode("$localizedString")} "
                            }
                            val formatStr = HtmlCompat.fromHtml(tagStr, HtmlCompat.FROM_HTML_MODE_LEGACY)
                            this.text = formatStr
                            this.isSelected = true
                        }
                    }
                }
            }

            2 -> {
                val nativeBannerAd = NativeBannerAd
                nativeBannerAd.nativeAd.run {
                    // If no native ad is loaded, convert returns here and the row keeps its
                    // inflated appearance.
                    this ?: return
                    holder.getView<ConstraintLayout>(R.id.vRoot).run {
                        // The background colour and the minimum height below both depend on
                        // AdFeatureSwitch. When it is enabled, the row is shorter and uses the
                        // adjusted ad background.
                        this.setBackgroundColor(
                            this@HistoryAdapter.context.resources.getColor(
                                if (AdFeatureSwitch.isEnabled()) {
                                    R.color.ad_bg_adjust
                                } else {
                                    R.color.bg_card_common
                                }, null
                            )
                        )

                        val height = this@HistoryAdapter.context.resources.getDimensionPixelOffset(
                            if (AdFeatureSwitch.isEnabled()) {
                                R.dimen.dp_67
                            } else {
                                R.dimen.dp_162
                            }
                        )
                        this.minimumHeight = height

                        (layoutParams as RecyclerView.LayoutParams).let { params ->
                            params.bottomMargin =
                                this@HistoryAdapter.context.resources.getDimensionPixelOffset(margin)
                            layoutParams = params
                        }

                        // state is set to 1 before attachTo receives this root view. The cast
                        // requires the adapter's context to be an Activity, or it throws.
                        nativeBannerAd.state = 1
                        nativeBannerAd.attachTo(this@HistoryAdapter.context as Activity, this@run)
                    }
                }
            }
        }
    }

    /**
     * Maps each position to the stored itemType, which selects the layout registered in init. The
     * position must lie inside data.
     */
    private class HistoryItemTypeProvider : ItemTypeDelegate<BsHistoryItem>() {

        override fun getItemType(
            position: Int,
            data: List<BsHistoryItem>
        ): Int {
            return data[position].itemType
        }
    }
}
