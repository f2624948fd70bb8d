/*
 * Collects the stats flow and shows its first three values, each passed through clampGlucose, as
 * text.
 */
package app.animation

import app.glucose.clampGlucose
import com.lib.bloodsugar.ui.BSTrendsFragment

/**
 * 将指标数据概述绑定到UI
 */
suspend fun BSTrendsFragment.bindViewDataSummary() {
    viewModel.statsFlow.collect { glucoseStats ->

        binding.tvStat1.text = glucoseStats[0].clampGlucose().toString()
        binding.tvStat2.text = glucoseStats[1].clampGlucose().toString()
        binding.tvStat3.text = glucoseStats[2].clampGlucose().toString()

    }
}
