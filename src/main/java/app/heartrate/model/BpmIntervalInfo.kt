package app.heartrate.model

import java.io.Serializable

/***
 * 心率区间信息
 */
data class BpmIntervalInfo(
    val name: String,
    val color: Int,
    val gradientColors: IntArray,
    val minValue: Int,
    val maxValue: Int,
    val desc: String,
    val isSelect: Boolean
) : Serializable
