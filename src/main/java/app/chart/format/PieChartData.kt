/*
 * Holds one pie slice's label, its count and its color integer.
 */
package app.chart.format

data class PieChartData(
    val label: String,
    val count: Int,
    val color: Int
)
