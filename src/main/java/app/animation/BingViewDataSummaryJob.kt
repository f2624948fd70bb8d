package app.animation

import app.glucose.GlucoseUtils
import com.lib.bloodsugar.ui.BSTrendsFragment

/**
 * 将指标数据概述绑定到UI
 */
suspend fun BSTrendsFragment.bingViewDataSummary() {
    // Reads indices 0–2, so each emission must hold at least three values.
    viewModel.statsFlow.collect { glucoseStats ->

        binding.tvStat1.text = GlucoseUtils.clampGlucose(glucoseStats[0]).toString()
        binding.tvStat2.text = GlucoseUtils.clampGlucose(glucoseStats[1]).toString()
        binding.tvStat3.text = GlucoseUtils.clampGlucose(glucoseStats[2]).toString()

    }
}
