/*
 * Shows one card per blood sugar timing with its four target ranges, each marked by an icon tinted
 * in its stage colour. The range text is built from three thresholds that the timing saved as a
 * JSON array. Tapping a card passes its timing to onItemClick.
 */
package adapter

import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import bloodsugar.BloodSugarStage
import bloodsugar.BloodSugarTiming
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import heartrate.heartratemonitor.bloodpressure.R
import common.tintImage
import app.glucose.toGlucoseForDisplay
import click.onClick
import org.json.JSONArray

internal class TargetRangeAdapter(
    val list: ArrayList<BloodSugarTiming>,
    val onItemClick: (item: BloodSugarTiming) -> Unit
) : AdapterHolder(R.layout.layout_edit_target_range_item, list) {

    /**
     * Each stage colour is resolved on first use inside convert and then reused for every later
     * row.
     */
    private val lowColor by lazy { resolveStageColor(BloodSugarStage.STAGE_LOW) }

    private val normalColor by lazy { resolveStageColor(BloodSugarStage.STAGE_NORMAL) }

    private val preDiabetesColor by lazy { resolveStageColor(BloodSugarStage.STAGE_PRE_DIABETES) }

    private val diabetesColor by lazy { resolveStageColor(BloodSugarStage.STAGE_DIABETES) }

    private fun resolveStageColor(stage: BloodSugarStage): Int {
        return ResourcesCompat.getColor(context.resources, stage.getColorRes(), null)
    }

    override fun convert(
        holder: BaseViewHolder,
        item: Any
    ) {
        // Items must be BloodSugarTiming; any other type throws here.
        val timing = item as BloodSugarTiming
        holder.setText(R.id.tv_tile, timing.getLabelResId())
        holder.itemView.tag = timing
        holder.itemView.onClick {
            onItemClick.invoke(timing)
        }

        holder.getView<ImageView>(R.id.iv_low).tintImage(lowColor)
        holder.getView<ImageView>(R.id.iv_normal).tintImage(normalColor)
        holder.getView<ImageView>(R.id.iv_pre_diabetes).tintImage(preDiabetesColor)
        holder.getView<ImageView>(R.id.iv_diabetes).tintImage(diabetesColor)

        // The sub-title shows only for the DEFAULT timing and is hidden for all others.
        holder.setGone(R.id.tv_sub_title, timing != BloodSugarTiming.DEFAULT)

        // The saved range holds the thresholds in the order low, normal, pre-diabetes, and
        // optDouble gives NaN for a missing index. With thresholds a, b and c, the rows read
        // "label a", "a ~ b", "b ~ c" and "label c", so each threshold closes one band and opens
        // the next.
        val data = JSONArray(timing.getSavedRange())
        val low = data.optDouble(0).toGlucoseForDisplay()
        val normal = data.optDouble(1).toGlucoseForDisplay()
        val preDiabetes = data.optDouble(2).toGlucoseForDisplay()

        holder.setText(R.id.tv_low_ranges, "${context.getString(2131952248)} $low")
        holder.setText(R.id.tv_normal_ranges, "$low ~ $normal")
        holder.setText(R.id.tv_pre_diabetes_ranges, "$normal ~ $preDiabetes")
        holder.setText(R.id.tv_diabetes_ranges, "${context.getString(2131952246)} $preDiabetes")
    }
}
