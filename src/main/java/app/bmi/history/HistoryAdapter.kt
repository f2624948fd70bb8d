/*
 * Binds the BMI history list, where each HistoryItem's itemType selects one of three layouts: a
 * section title, a measurement record or a native banner ad. HistoryTypeProvider reads the type
 * from the item, and the init block maps types 0, 1 and 2 to layouts, so the two must agree.
 * Record rows read the current unit preferences at bind time and rewrite the record to match them.
 * They then format the weight, height, age, time, BMI category and any notes.
 */
package app.bmi.history

import adapter.MultiItemAdapter
import ads.AdFeatureSwitch
import ads.NativeBannerAd
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.bmi.util.BmiUtils
import app.bmidata.BmiDataHelper
import app.bmidata.HealthDataPrefs
import app.bmidata.HistoryItem
import app.filter.TextResourceIds
import app.ui.DateFormatUtils
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.text.HtmlCompat
import app.util.AppUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.util.formatDecimal
import app.util.formatFloat
import heartrate.heartratemonitor.bloodpressure.R

class HistoryAdapter : MultiItemAdapter<HistoryItem>() {

    /**
     * Lazy, so the string resource is read only when the first record row is bound.
     */
    private val unitLabel: String by lazy {
        context.getString(R.string.bmi).plus(" : ").lowercase()
    }

    init {
        itemProvider = HistoryTypeProvider()
        itemProvider?.addItemType(0, R.layout.item_history_title)
        itemProvider?.addItemType(1, R.layout.item_bmi_history_record)
        itemProvider?.addItemType(2, R.layout.item_history_ad)
    }

    override fun convert(holder: BaseViewHolder, item: HistoryItem) {
        when (item.itemType) {
            0 -> {
                val textView = holder.getView<TextView>(R.id.tvTitle)
                textView.text = item.title
                val params = textView.layoutParams as ViewGroup.MarginLayoutParams
                // The first row gets a 10dp top margin and later titles get 20dp, so the top of
                // the list is tighter than the gaps between sections.
                params.topMargin = context.resources.getDimension(if (holder.adapterPosition == 0) R.dimen.dp_10 else R.dimen.dp_20).toInt()
                textView.layoutParams = params
            }

            1 -> {
                // A record item without a bean binds nothing.
                val bmiDataBean = item.bean ?: return
                // Re-express the stored record in the currently selected units
                if (bmiDataBean.weightUnit != HealthDataPrefs.weightUnit() || bmiDataBean.heightUnit != HealthDataPrefs.heightUnit()) {
                    val weight = BmiUtils.getWeightInKg(bmiDataBean, HealthDataPrefs.weightUnit())
                    bmiDataBean.weight = weight
                    bmiDataBean.weightUnit = HealthDataPrefs.weightUnit()
                    val height = BmiUtils.getHeightInCm(bmiDataBean, HealthDataPrefs.heightUnit())
                    bmiDataBean.height = height
                    bmiDataBean.heightUnit = HealthDataPrefs.heightUnit()
                    // The BMI is recalculated from the converted values after both units are
                    // updated.
                    bmiDataBean.bmi = BmiDataHelper.calculateBmi(bmiDataBean)
                }
                // The weight is shown with two decimals, in the unit given by the weight
                // preference.
                holder.setText(R.id.tv_weight_num, formatDecimal(BmiUtils.getWeightInKg(bmiDataBean, HealthDataPrefs.weightUnit()), 2))
                holder.setText(R.id.tv_weight_unit, BmiUtils.getWeightUnitLabel())
                val recordTime = bmiDataBean.recordTime
                holder.setText(R.id.tv_time, DateFormatUtils.formatTime(recordTime))
                holder.setText(R.id.tv_height, BmiUtils.formatHeight(bmiDataBean, context))
                holder.setText(R.id.tv_age, context.getString(2131952452, bmiDataBean.age.toString()))
                val typeImageView = holder.getView<ImageView>(R.id.iv_result_type)
                val bmiSlices = BmiUtils.loadBmiStandards(bmiDataBean)
                val bmiSlice = BmiUtils.findBmiSlice(bmiDataBean, bmiSlices)
                // The slice name is followed by the lowercased BMI label and the BMI to one
                // decimal in parentheses. For example, a BMI of 22.46 shows as 22.5.
                holder.setText(R.id.tv_result_type, "${bmiSlice.name} ($unitLabel${formatFloat(bmiDataBean.bmi, 1)})")
                // mutate() gives this view its own drawable state, so the tint does not carry over
                // to other views that share the drawable.
                DrawableCompat.setTint(typeImageView.drawable.mutate(), bmiSlice.color)
                val expectationsTextView = holder.getView<TextView>(R.id.tv_notes)
                // Null or empty notes hide the notes view entirely.
                if (bmiDataBean.notes.isNullOrEmpty()) {
                    expectationsTextView.visibility = View.GONE
                } else {
                    expectationsTextView.visibility = View.VISIBLE
                    val isRtl = BmiUtils.isRtl(context)
                    // Right-to-left mark placed after each '#' in RTL layouts
                    val markText = if (isRtl) "&#8207;" else ""
                    var markdownText = ""
                    // Each note is looked up as a localized string, HTML-escaped so its text is
                    // not parsed as markup, and appended as a hashtag. Two notes a and b give "#a
                    // #b ".
                    for (expectation in bmiDataBean.notes) {
                        val findLocalizedString = AppUtils.findLocalizedString(context, expectation, TextResourceIds.typeFourIds)
                        markdownText += "#${markText}${TextUtils.htmlEncode(findLocalizedString)} "
                    }
                    expectationsTextView.text = HtmlCompat.fromHtml(markdownText, HtmlCompat.FROM_HTML_MODE_LEGACY)
                    expectationsTextView.isSelected = true
                }
            }

            2 -> {
                val nativeBannerAd = NativeBannerAd.instance
                // Without a loaded native ad, the row is left as inflated, with no change to
                // background, height or margin.
                if (nativeBannerAd.nativeAd != null) {
                    val adContainer = holder.getView<ConstraintLayout>(R.id.vRoot)
                    // The ad feature switch selects both the background colour and the minimum
                    // height, 67dp or 162dp.
                    val backgroundColor = context.resources.getColor(
                        if (AdFeatureSwitch.isEnabled()) R.color.ad_bg_adjust else R.color.bg_card_common, null
                    )
                    adContainer.setBackgroundColor(backgroundColor)
                    adContainer.minimumHeight = context.resources.getDimensionPixelOffset(
                        if (AdFeatureSwitch.isEnabled()) R.dimen.dp_67 else R.dimen.dp_162
                    )
                    val layoutParams = adContainer.layoutParams as RecyclerView.LayoutParams
                    layoutParams.bottomMargin = context.resources.getDimensionPixelOffset(R.dimen.dp_10)
                    adContainer.layoutParams = layoutParams
                    nativeBannerAd.state = 1
                    // The adapter's context must be an Activity here, or this cast throws
                    // ClassCastException.
                    nativeBannerAd.attachTo(context as Activity, adContainer)
                }
            }
        }
    }
}
