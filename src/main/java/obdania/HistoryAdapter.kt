/*
 * Binds blood-pressure history rows into a RecyclerView that mixes section titles, measurement
 * records and a native ad banner. Each row's view type is its BPListItem.type, returned as is by
 * the nested resolver, and convert branches on the same value to fill the matching layout. Record
 * rows show the readings, the time and a color, icon tint and title taken from the pressure level,
 * plus the notes as hashtags. The ad row is filled only when NativeBannerAd.instance already holds
 * a loaded ad.
 */
package obdania

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import ads.AdFeatureSwitch
import ads.NativeBannerAd
import app.bloodpressure.format.translateNotes
import app.ui.MarkdownFormatter
import app.ui.DateFormatUtils
import bloodpressure.data.BloodPressureLevel
import bloodpressure.data.BPListItem
import app.bmi.util.BmiUtils
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.internal.e_2
import heartrate.heartratemonitor.bloodpressure.R

class HistoryAdapter : BaseDelegateMultiAdapter<BPListItem, BaseViewHolder>() {

    /**
     * Returns the item's stored type unchanged, so every item must carry 0, 1 or 2 to match a
     * registered layout.
     */
    class HistoryItemTypeResolver : BaseMultiTypeDelegate<BPListItem>() {
        override fun getItemType(list: List<BPListItem>, position: Int): Int {
            return list[position].type
        }
    }

    // Item types: 0 = title, 1 = record, 2 = ad
    init {
        // The delegate must be installed first, or getMultiTypeDelegate has nothing to register
        // the layouts on.
        setMultiTypeDelegate(HistoryItemTypeResolver())
        getMultiTypeDelegate()?.apply {
            addItemType(0, R.layout.item_history_title)
            addItemType(1, R.layout.item_bp_history_record)
            addItemType(2, R.layout.item_history_ad)
        }
    }

    override fun convert(holder: BaseViewHolder, item: BPListItem) {
        // Holds a dimension resource id, not a size; it is turned into pixels only for the first
        // title's top margin.
        val paddingBottom = R.dimen.dp_10
        when (item.type) {
            0 -> {
                holder.getView<TextView>(R.id.tvTitle).apply {
                    text = item.title
                    val param = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                        // The first row gets a dp_10 top margin and later section titles get dp_20
                        // to separate the groups.
                        topMargin = this@HistoryAdapter.context.resources.getDimension(
                            if (holder.adapterPosition != 0) R.dimen.dp_20 else paddingBottom
                        ).toInt()
                    }
                    // Setting layoutParams again makes the view apply the changed margin.
                    layoutParams = param
                }
            }
            1 -> {
                val item = item.info
                // A record row with no info binds nothing.
                if (item != null) {
                    holder.setText(R.id.tvSystolic, item.systolic.toString())
                    holder.setText(R.id.tvDiastolic, item.diastolic.toString())
                    holder.setText(R.id.tvPulse, item.pulse.toString())
                    holder.setText(R.id.tvTime, DateFormatUtils.formatTime(item.recordTime))
                    // One level, taken from systolic and diastolic, sets the stripe color, the
                    // icon tint and the result title together.
                    val level = BloodPressureLevel.of(item.systolic, item.diastolic)
                    holder.setBackgroundColor(R.id.vD, level.getColor(context))
                    holder.setText(R.id.tvResultType, level.getTitleRes())
                    MarkdownFormatter.tintImage(holder.getView<ImageView>(R.id.ivResultType), level.getColor(context))
                    holder.getView<TextView>(R.id.tvNotes).apply {
                        if (item.notes.isNullOrEmpty()) {
                            visibility = View.GONE
                        } else {
                            visibility = View.VISIBLE
                            var text = ""
                            val prefix =
                                if (BmiUtils.isRtl(this@HistoryAdapter.context)) e_2.l("", "") else ""
                            // Each translated note becomes '#', the prefix, the note and a
                            // trailing space, all joined into one string for
                            // MarkdownFormatter.format.
                            item.translateNotes().forEach { text += "#${prefix}${it} " }
                            this.text = MarkdownFormatter.format(text)
                            // 确保跑马灯效果
                            isSelected = true
                        }
                    }
                }
            }
            2 -> {
                val adHolder = NativeBannerAd.instance
                // Without a loaded native ad, the row stays as inflated.
                if (adHolder.nativeAd != null) {
                    holder.getView<ConstraintLayout>(R.id.vRoot).apply {
                        // With AdFeatureSwitch enabled the row uses the ad_bg_adjust background
                        // and a dp_67 minimum height, otherwise bg_card_common and dp_162.
                        setBackgroundColor(
                            this@HistoryAdapter.context.resources.getColor(
                                if (AdFeatureSwitch.isEnabled()) R.color.ad_bg_adjust else R.color.bg_card_common,
                                null
                            )
                        )
                        minimumHeight = this@HistoryAdapter.context.resources.getDimensionPixelOffset(
                            if (AdFeatureSwitch.isEnabled()) R.dimen.dp_67 else R.dimen.dp_162
                        )
                        val param = (layoutParams as RecyclerView.LayoutParams).apply {
                            bottomMargin =
                                this@HistoryAdapter.context.resources.getDimensionPixelOffset(R.dimen.dp_10)
                        }
                        layoutParams = param
                        // state is set to 1 before attachTo, and the cast needs the adapter's
                        // context to be an Activity, or it throws ClassCastException.
                        adHolder.state = 1
                        adHolder.attachTo(this@HistoryAdapter.context as Activity, this)
                    }
                }
            }
        }
    }
}
