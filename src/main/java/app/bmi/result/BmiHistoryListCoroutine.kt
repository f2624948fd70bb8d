/*
 * Keeps the BMI history screen in step with the view model's showData flow. run suspends while it
 * collects that flow, and BmiGroupCollector receives each list that is emitted. The collector
 * first refreshes the header from the unlock flag and the record counts. It then has the view
 * model group the list and passes the groups to the fragment's adapter.
 */
package app.bmi.result

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import app.filter.AppSettings
import app.ui.TextFitUtils
import com.lib.bmi.db.BMIDataBean
import com.lib.bmi.ui.HistoryFragment
import heartrate.heartratemonitor.bloodpressure.R
import kotlinx.coroutines.flow.FlowCollector

/**
 * BMI 历史列表加载协程
 * 监听数据变化，更新标题/次数文案及颜色
 *
 * @param fragment 所属 Fragment
 */
class BmiHistoryListCoroutine(private val fragment: HistoryFragment) {

    /** 收集展示数据 */
    suspend fun run() {
        fragment.viewModel.showData.collect(BmiGroupCollector(fragment))
    }

    /**
     * BMI 分组列表收集器
     * 接收BMI数据列表并按天分组后提交给适配器
     *
     * @param fragment 所属 Fragment
     */
    class BmiGroupCollector(private val fragment: HistoryFragment) :
        FlowCollector<List<BMIDataBean>> {
        override suspend fun emit(value: List<BMIDataBean>) {
            // Emissions that arrive after the fragment is detached are dropped, because the steps
            // below need its context and activity.
            if (!fragment.isAdded) return
            val isMax = AppSettings.isUnlocked
            fragment.binding.sub.isClickable = isMax
            fragment.binding.ic.isClickable = isMax
            val countLabelResId = fragment.viewModel.buildTitle(fragment.requireContext(), isMax)
            fragment.binding.sub.text = countLabelResId
            val maxCount = fragment.viewModel.getRecordCount()
            // The count is shown in parentheses only when getRecordCount is below the number of
            // records; for example, 5 of 8 records gives "(5)". Otherwise the unlock-below text is
            // shown.
            if (maxCount < fragment.viewModel.records.size) {
                fragment.binding.tvFilter.text = "($maxCount)"
            } else {
                fragment.binding.tvFilter.text =
                    fragment.getString(R.string.scm_unlock_below)
            }
            // Fits the filter label to the dp_43 width, starting from the sp_16 text size.
            TextFitUtils.autoSizeText(
                fragment.binding.tvFilter,
                fragment.resources.getDimension(R.dimen.sp_16),
                0f,
                fragment.resources.getDimensionPixelOffset(R.dimen.dp_43)
            )
            // The subtitle, the tip icon and the filter text follow one color rule: white_50 when
            // unlocked and white_10 when locked.
            fragment.binding.sub.setTextColor(
                ContextCompat.getColor(
                    fragment.requireContext(), if (isMax) R.color.white_50 else R.color.white_10
                )
            )
            DrawableCompat.setTint(fragment.binding.tip.drawable, ContextCompat.getColor(
                fragment.requireContext(), if (isMax) R.color.white_50 else R.color.white_10
            ))
            fragment.binding.tvFilter.setTextColor(
                ContextCompat.getColor(
                    fragment.requireContext(), if (!isMax) R.color.white_10 else R.color.white_50
                )
            )
            // Grouping runs after the header update, so the adapter always gets the list from this
            // same emission.
            val groupedRecords = fragment.viewModel.buildGroupedRecords(fragment.requireActivity(), value)
            fragment.adapter.setData(groupedRecords)
        }
    }
}
