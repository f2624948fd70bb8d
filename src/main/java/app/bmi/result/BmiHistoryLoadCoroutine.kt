/*
 * Switches the history screen between its list and its empty state by collecting the view model's
 * dataState strings through HistoryVisibilityCollector.
 */
package app.bmi.result

import android.view.View
import com.lib.bmi.ui.HistoryFragment
import kotlinx.coroutines.flow.FlowCollector

/**
 * BMI 历史加载协程
 * 监听数据状态变化，控制显示内容
 *
 * @param fragment 所属 Fragment
 */
class BmiHistoryLoadCoroutine(private val fragment: HistoryFragment) {

    /** 收集数据状态 */
    suspend fun run() {
        fragment.viewModel.dataState.collect(HistoryVisibilityCollector(fragment))
    }

    /**
     * BMI 历史可视性收集器
     * 控制导出按钮/空态/列表的显示与隐藏
     *
     * @param fragment 所属 Fragment
     */
    class HistoryVisibilityCollector(private val fragment: HistoryFragment) : FlowCollector<String> {
        override suspend fun emit(value: String) {
            // Only the exact string "data_show" shows the export button and the list. Any other
            // value hides export, shows the empty view and makes the list INVISIBLE rather than
            // GONE, so it keeps its layout space.
            val finished = value == "data_show"
            fragment.binding.tvExport.visibility = if (finished) View.VISIBLE else View.GONE
            fragment.binding.vNoHistoryData.vRoot.visibility = if (finished) View.GONE else View.VISIBLE
            fragment.binding.rv.visibility = if (finished) View.VISIBLE else View.INVISIBLE
        }
    }
}
