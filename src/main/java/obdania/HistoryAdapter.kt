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
import app.ui.IconTint
import bloodpressure.data.BloodPressureLevel
import bloodpressure.data.HistoryItem
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.firebase.storage.t_2
import com.google.gson.internal.e_2
import heartrate.heartratemonitor.bloodpressure.R
import ka.BaseMultiItemAdapter
import la.MultiTypeDelegate

class HistoryAdapter : BaseMultiItemAdapter<HistoryItem>(0) {

    class HistoryItemTypeResolver : MultiTypeDelegate<HistoryItem>(0) {
        override fun getItemType(position: Int, list: List<HistoryItem>): Int {
            return list[position].type
        }
    }

    // Item types: 0 = title, 1 = record, 2 = ad
    init {
        multiTypeDelegate = HistoryItemTypeResolver()
        multiTypeDelegate?.apply {
            register(0, R.layout.item_history_title)
            register(1, R.layout.item_bp_history_record)
            register(2, R.layout.item_history_ad)
        }
    }

    override fun convert(holder: BaseViewHolder, item: HistoryItem) {
        val paddingBottom = R.dimen.dp_10
        when (item.type) {
            0 -> {
                holder.getView<TextView>(R.id.tvTitle).apply {
                    text = item.title
                    val param = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                        topMargin = this@HistoryAdapter.context.resources.getDimension(
                            if (holder.adapterPosition != 0) R.dimen.dp_20 else paddingBottom
                        ).toInt()
                    }
                    layoutParams = param
                }
            }
            1 -> {
                val item = item.info
                if (item != null) {
                    holder.setText(R.id.tvSystolic, item.systolic.toString())
                    holder.setText(R.id.tvDiastolic, item.diastolic.toString())
                    holder.setText(R.id.tvPulse, item.pulse.toString())
                    holder.setText(R.id.tvTime, DateFormatUtils.formatTime(item.recordTime))
                    val level = BloodPressureLevel.classify(item.systolic, item.diastolic)
                    holder.setBackgroundColor(R.id.vD, level.colorOf())
                    holder.setText(R.id.tvResultType, level.label())
                    IconTint.applyIcon(holder.getView<ImageView>(R.id.ivResultType), level.colorOf())
                    holder.getView<TextView>(R.id.tvNotes).apply {
                        if (item.notes.isNullOrEmpty()) {
                            visibility = View.GONE
                        } else {
                            visibility = View.VISIBLE
                            var text = ""
                            val prefix =
                                if (t_2.t(this@HistoryAdapter.context)) e_2.l("", "") else ""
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
                if (adHolder.nativeAd != null) {
                    holder.getView<ConstraintLayout>(R.id.vRoot).apply {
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
                        adHolder.state = 1
                        adHolder.attachTo(this@HistoryAdapter.context as Activity, this)
                    }
                }
            }
        }
    }
}
